/*
 * Room type converters that turn task properties into column values and back: DateTime becomes
 * epoch millis, status and type become their integer codes, and form, local values, files and
 * uploads become JSON from the shared UTC mapper. Reader parse failures surface as
 * IllegalArgumentException wrapping the Jackson error.
 */
package com.elralix.android.tracker.task.entity

import app.tracker.AbstractConverter
import androidx.room.TypeConverter as ConverterMethod
import app.tracker.JsonMappers

import com.fasterxml.jackson.core.JsonProcessingException
import com.elralix.android.tracker.task.entity.file.FilesHolder
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.LocalFieldValues

import java.io.IOException

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object TaskCustomFieldTypeConverter : AbstractConverter() {

    @JvmStatic
    @ConverterMethod
    fun dateTimeToLong(dateTime: DateTime?): Long? {
        // Only the instant is kept; the zone is dropped, and longToDateTime reads it back in UTC.
        return dateTime?.millis
    }

    @JvmStatic
    @ConverterMethod
    fun localFieldToString(localFields: LocalFieldValues?): String? {
        if (localFields == null) return null

        return JsonMappers.UTC_MAPPER.writeValueAsString(localFields)
    }

    @JvmStatic
    @ConverterMethod
    fun filesHolderToString(filesHolder: FilesHolder?) = JsonMappers.UTC_MAPPER.writeValueAsString(filesHolder)

    @JvmStatic
    @ConverterMethod
    fun intToTaskStatus(code: Int): TaskStatus {
        return TaskStatus.fromCode(code)
    }

    @JvmStatic
    @ConverterMethod
    fun intToTaskType(code: Int): TaskType {
        return TaskType.fromCode(code)
    }

    @JvmStatic
    @ConverterMethod
    fun formToString(form: Form?): String? = try {
        if (form == null) null else JsonMappers.UTC_MAPPER.writeValueAsString(form)
    } catch (e: JsonProcessingException) {
        throw IllegalArgumentException(e)
    }

    @JvmStatic
    @ConverterMethod
    fun longToDateTime(millis: Long?): DateTime? {
        // Every stored instant comes back in UTC whatever zone it was written with; e.g. millis 0
        // yields the epoch in UTC.
        return if (millis == null) null else DateTime(millis, DateTimeZone.UTC)
    }

    @JvmStatic
    @ConverterMethod
    fun stringToFilesHolder(filesJson: String?): FilesHolder? {
        if (filesJson == null) return null
        try {
            return JsonMappers.UTC_MAPPER.readValue(filesJson, FilesHolder::class.java)
        } catch (e: IOException) {
            throw IllegalArgumentException(e)
        }

    }

    @JvmStatic
    @ConverterMethod
    fun stringToLocalFields(localFieldsJson: String?): LocalFieldValues? {
        if (localFieldsJson == null) return null
        val localFields: LocalFieldValues
        try {
            localFields = JsonMappers.UTC_MAPPER.readValue(localFieldsJson, LocalFieldValues::class.java)
        } catch (e: IOException) {
            throw IllegalArgumentException(e)
        }

        return localFields
    }

    @JvmStatic
    @ConverterMethod
    fun stringToForm(formJson: String?): Form? {
        if (formJson == null) return null

        try {
            return JsonMappers.UTC_MAPPER.readValue(formJson, Form::class.java)
        } catch (e: IOException) {
            throw IllegalArgumentException(e)
        }

    }

    @JvmStatic
    @ConverterMethod
    fun taskStatusToInt(taskStatus: TaskStatus): Int {
        return taskStatus.code
    }

    @JvmStatic
    @ConverterMethod
    fun taskTypeToInt(taskType: TaskType): Int {
        return taskType.code
    }

    @JvmStatic
    @ConverterMethod
    fun uploadsHolderToString(uploadsHolder: UploadsHolder?): String? {
        // An empty upload list is stored as a null column just like a missing holder, so the two
        // cannot be told apart in the database.
        if (uploadsHolder == null || uploadsHolder.list.isEmpty()) return null
        return JsonMappers.UTC_MAPPER.writeValueAsString(uploadsHolder)
    }

    @JvmStatic
    @ConverterMethod
    fun stringToUploadsHolder(uploadsJson: String?): UploadsHolder {
        // Null or empty text yields a new empty holder, never null, so an empty list written by
        // uploadsHolderToString comes back as an empty holder.
        if (uploadsJson == null || uploadsJson.isEmpty()) return UploadsHolder()
        try {
            return JsonMappers.UTC_MAPPER.readValue(uploadsJson, UploadsHolder::class.java)
        } catch (e: IOException) {
            throw IllegalArgumentException(e)
        }
    }
}
