/*
 * Converts file info lists to and from JSON strings for Room columns through the shared Jackson
 * mapper, passing null through unchanged in both directions.
 */
package com.elralix.android.tracker.task.entity.file

import app.tracker.AbstractConverter
import androidx.room.TypeConverter as ConverterMethod
import app.tracker.JsonMappers
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.elralix.android.tracker.upload.entity.FileInfo

object FilesHolderConverter : AbstractConverter() {

    /**
     * The TypeReference keeps the element type FileInfo at runtime, which a plain List class would
     * lose to erasure.
     */
    private val filesListType = object : TypeReference<List<FileInfo>>() {}

    @ConverterMethod
    @JvmStatic
    fun filesListToString(list: List<FileInfo>?): String? {
        return list?.let { JsonMappers.mapper.writeValueAsString(it) }
    }

    @ConverterMethod
    @JvmStatic
    @Throws(JsonProcessingException::class)
    fun stringToFilesList(string: String?): List<FileInfo>? {
        return string?.let { JsonMappers.mapper.readValue<List<FileInfo>>(it, filesListType) }
    }

}
