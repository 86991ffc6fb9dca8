/*
 * Turns custom field maps and integer tag lists into JSON strings with UTC_MAPPER and reads them
 * back, so they can be stored as text. The TypeReference fields keep the generic element types
 * that Jackson needs to rebuild the map and list.
 */
package com.elralix.android.tracker.place.storage

import app.tracker.AbstractConverter
import app.tracker.JsonMappers.UTC_MAPPER
import com.fasterxml.jackson.core.type.TypeReference
import com.elralix.android.tracker.entity.custom.field.CustomFieldValue

object CustomFieldTypeConverter : AbstractConverter() {
    private val fieldMapType =
        object : TypeReference<Map<String, CustomFieldValue>>() {}

    private val intListType =
        object : TypeReference<List<Int>>() {}

    @JvmStatic
    fun readFieldMap(json: String?): Map<String, CustomFieldValue>? {
        // A null input returns null without parsing. Malformed JSON makes readValue throw.
        return json?.let { UTC_MAPPER.readValue(json, fieldMapType) }
    }

    @JvmStatic
    fun writeFieldMap(map: Map<String, CustomFieldValue>?): String {
        // A null map is written as the JSON text null rather than a null string, so the result is
        // never null.
        return UTC_MAPPER.writeValueAsString(map)
    }

    @JvmStatic
    fun readIntList(json: String?): List<Int>? {
        return json?.let { UTC_MAPPER.readValue(json, intListType) }
    }

    @JvmStatic
    fun writeIntList(list: List<Int>?): String {
        return UTC_MAPPER.writeValueAsString(list)
    }
}
