/*
 * Serialises lists of extended upload credentials to JSON and back for Room through the shared
 * Jackson mapper; unlike the file list converter, neither direction accepts null.
 */
package com.elralix.android.tracker.task.entity.file

import app.tracker.AbstractConverter
import androidx.room.TypeConverter as ConverterMethod
import app.tracker.JsonMappers
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference

object UploadsHolderConverter : AbstractConverter() {

    /**
     * The TypeReference keeps the element type at runtime, so each element is read as
     * ExtendedUploadCredentials rather than as a generic map.
     */
    private val credentialsListType = object : TypeReference<List<ExtendedUploadCredentials>>() {}

    @ConverterMethod
    @JvmStatic
    @Throws(JsonProcessingException::class)
    fun listToString(list: List<ExtendedUploadCredentials>): String {
        return JsonMappers.mapper.writeValueAsString(list)
    }

    @ConverterMethod
    @JvmStatic
    @Throws(JsonProcessingException::class)
    fun stringToCredentialList(string: String): List<ExtendedUploadCredentials> {
        return JsonMappers.mapper.readValue(string, credentialsListType)
    }

}
