package com.elralix.android.tracker.employee.storage

import androidx.room.TypeConverter
import app.tracker.JsonMappers
import com.fasterxml.jackson.core.type.TypeReference
import org.joda.time.LocalDate

/**
 * Room converters of the employees table: the licence date as ISO text, the tag ids as a JSON list.
 */
object EmployeeCustomFieldTypeConverter {
    /**
     * A TypeReference keeps the element type List<Int> at runtime, which a plain class literal
     * would lose to erasure.
     */
    private val intListType = object : TypeReference<List<Int>>() {}

    @JvmStatic
    @TypeConverter
    fun toLocalDate(value: String?): LocalDate? = value?.let { LocalDate.parse(it) }

    @JvmStatic
    @TypeConverter
    fun fromLocalDate(date: LocalDate?): String? = date?.toString()

    @JvmStatic
    @TypeConverter
    fun toTags(json: String?): List<Int>? = json?.let { JsonMappers.UTC_MAPPER.readValue(it, intListType) }

    @JvmStatic
    @TypeConverter
    fun fromTags(tags: List<Int>?): String? = tags?.let { JsonMappers.UTC_MAPPER.writeValueAsString(it) }
}
