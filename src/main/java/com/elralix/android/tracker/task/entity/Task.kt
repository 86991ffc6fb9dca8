/*
 * Holds one task as properties fixed at construction plus mutable device-side state (sync date,
 * form, local form values, files and uploads), and supplies the form and custom-field hooks
 * required by FormEnvironment and WithCustomFields. Subclasses build on the copy constructor,
 * which carries that state over except for local form values. Helpers test a case-insensitive text
 * match, overlap with a time interval and distance to a point, and formatPeriod renders the
 * from–to window. Equality and hashing cover the mutable state too, so a task's hash changes when
 * that state changes.
 */
package com.elralix.android.tracker.task.entity

import android.content.Context
import android.location.Location

import app.tracker.FormEnvironment
import com.elralix.android.tracker.entity.custom.WithCustomFields
import com.elralix.android.tracker.entity.custom.containsIgnoreCase
import com.elralix.android.tracker.entity.custom.field.CustomFieldValue
import com.elralix.android.tracker.task.entity.file.FilesHolder
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.fasterxml.jackson.annotation.JsonCreator

import java.text.MessageFormat
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval

open class Task : FormEnvironment, WithCustomFields {

    val type: TaskType?
    val id: Int
    val trackerId: Int?
    val parentId: Int?
    val order: Int?
    val externalId: String?
    val label: String
    val description: String
    val location: TaskLocation?
    val from: DateTime
    val to: DateTime
    val maxDelay: Int?
    val arrivalDate: DateTime?
    val minArrivalDuration: Int
    val minStayDuration: Int
    val stayDuration: Int?
    val status: TaskStatus

    val statusChangeDate: DateTime?

    val origin: String?
    val creationDate: DateTime
    /**
     * Compared as a list, so the same tag ids in a different order make two tasks unequal.
     */
    val tags: List<Int>?
    var syncDate: DateTime = DateTime(0, DateTimeZone.UTC)

    override var form: Form?

    override var localFields: LocalFieldValues? = null

    /**
     * Starts null and is filled in after construction; it takes part in equals and hashCode like
     * the other mutable state.
     */
    override var files: FilesHolder? = null

    /**
     * A fresh task always starts with an empty holder rather than null, which the uploads
     * converter stores as a null column until something is added.
     */
    override var uploads: UploadsHolder? = UploadsHolder()

    /**
     * Custom field values keyed by string; they are compared in equals but left out of hashCode.
     */
    override val fields: Map<String, CustomFieldValue>

    /** The server's JSON is read through this constructor, its keys in the mapper's snake case. */
    @JsonCreator
    constructor(
            id: Int,
            trackerId: Int?,
            type: TaskType?,
            parentId: Int?,
            order: Int?,
            externalId: String?,
            label: String,
            description: String,
            location: TaskLocation?,
            from: DateTime,
            to: DateTime,
            maxDelay: Int?,
            arrivalDate: DateTime?,
            minArrivalDuration: Int,
            minStayDuration: Int,
            stayDuration: Int?,
            status: TaskStatus,
            statusChangeDate: DateTime?,
            origin: String?,
            creationDate: DateTime,
            tags: List<Int>?,
            form: Form?,
            fields: Map<String, CustomFieldValue>) {

        this.id = id
        this.trackerId = trackerId
        this.type = type
        this.parentId = parentId
        this.order = order
        this.externalId = externalId
        this.label = label
        this.description = description
        this.location = location
        this.from = from
        this.to = to
        this.maxDelay = maxDelay
        this.arrivalDate = arrivalDate
        this.minArrivalDuration = minArrivalDuration
        this.minStayDuration = minStayDuration
        this.stayDuration = stayDuration
        this.status = status
        this.statusChangeDate = statusChangeDate
        this.origin = origin
        this.creationDate = creationDate
        this.tags = tags
        this.fields = fields
        this.form = form
    }

    /**
     * Passes every constructor property of other through unchanged, then copies the device-side
     * state; syncDate is carried over instead of staying at the epoch default.
     */
    constructor(other: Task) : this(other.id, other.trackerId, other.type, other.parentId, other.order,
            other.externalId, other.label, other.description, other.location, other.from, other.to,
            other.maxDelay, other.arrivalDate, other.minArrivalDuration, other.minStayDuration,
            other.stayDuration, other.status, other.statusChangeDate, other.origin,
            other.creationDate, other.tags,
            other.form,
            other.fields) {

        this.syncDate = other.syncDate
        // The copy starts with no local form values even when the source had some.
        this.localFields = null
        // files and uploads refer to the same objects as the source, so changes made through
        // either task show up in both.
        this.files = other.files
        this.uploads = other.uploads
    }

    override fun isFormSubmissionAllowed() = status.isFormSubmissionAllowed

    /**
     * True when the search string appears, ignoring case, in the label, description, external id,
     * the location's address or the form's label; nullable values are handed straight to
     * containsIgnoreCase as receivers.
     */
    override fun builtinFieldsContain(string: String): Boolean {
        return (label.containsIgnoreCase(string)
                || description.containsIgnoreCase(string)
                || externalId.containsIgnoreCase(string)
                || location?.address.containsIgnoreCase(string)
                || form?.label.containsIgnoreCase(string))
    }

    /**
     * Inclusive overlap test on both ends. Example: a task from 10:00 to 12:00 and a period from
     * 12:00 to 14:00 overlap, since 10:00 <= 14:00 and 12:00 >= 12:00; a task ending at 11:59
     * would not.
     */
    fun isFromPeriod(period: Interval): Boolean {
        return from <= period.end && to >= period.start
    }

    /**
     * A task without a location reports 0, as if it were at the given point.
     */
    open fun distanceTo(l: Location): Float {
        return location?.distanceTo(l) ?: 0F
    }

    fun formatPeriod(useSystemTzDatabase: Boolean, ctx: Context): String {
        var f = from
        var t = to
        var zone = DateTimeZone.UTC
        val tz = TimeZone.getDefault()
        // The device time zone is applied in one of two ways; either way both ends are rendered
        // through formatShortDateTime and joined as "from - to".
        if (useSystemTzDatabase) {
            // shift by the system offset and render in UTC
            f = f.plusMillis(tz.getOffset(f.millis))
            // Each end is shifted by the java.util.TimeZone offset at its own instant; e.g. with a
            // +02:00 offset, a from of 08:00 UTC becomes 10:00 UTC and displays as 10:00.
            t = t.plusMillis(tz.getOffset(t.millis))
        } else {
            // Here the instants stay unchanged and Joda's zone rules for the device zone decide
            // the displayed offset.
            zone = DateTimeZone.forTimeZone(tz)
        }
        return MessageFormat.format("{0} - {1}", formatShortDateTime(f.withZone(zone), ctx), formatShortDateTime(t.withZone(zone), ctx))
    }

    /**
     * Compares every stored property, including syncDate, form, localFields, files and uploads, so
     * two copies of one server task differ once their device-side state diverges.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Task

        if (type != other.type) return false
        if (id != other.id) return false
        if (trackerId != other.trackerId) return false
        if (parentId != other.parentId) return false
        if (order != other.order) return false
        if (externalId != other.externalId) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (location != other.location) return false
        if (from != other.from) return false
        if (to != other.to) return false
        if (maxDelay != other.maxDelay) return false
        if (arrivalDate != other.arrivalDate) return false
        if (minArrivalDuration != other.minArrivalDuration) return false
        if (minStayDuration != other.minStayDuration) return false
        if (stayDuration != other.stayDuration) return false
        if (status != other.status) return false
        if (statusChangeDate != other.statusChangeDate) return false
        if (origin != other.origin) return false
        if (creationDate != other.creationDate) return false
        if (syncDate != other.syncDate) return false
        if (form != other.form) return false
        if (localFields != other.localFields) return false
        if (files != other.files) return false
        if (uploads != other.uploads) return false
        if (fields != other.fields) return false
        if (tags != other.tags) return false

        return true
    }

    /**
     * Combines properties with the usual 31 multiplier, null counting as 0; fields is left out,
     * which still keeps equal tasks hashing alike.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + id
        result = 31 * result + (parentId ?: 0)
        result = 31 * result + (order ?: 0)
        result = 31 * result + (externalId?.hashCode() ?: 0)
        result = 31 * result + label.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + (maxDelay ?: 0)
        result = 31 * result + (arrivalDate?.hashCode() ?: 0)
        result = 31 * result + minArrivalDuration
        result = 31 * result + minStayDuration
        result = 31 * result + (stayDuration ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (statusChangeDate?.hashCode() ?: 0)
        result = 31 * result + (origin?.hashCode() ?: 0)
        result = 31 * result + creationDate.hashCode()
        // Mutable state is part of the hash, so it must not change while the task serves as a key
        // in a hash-based collection.
        result = 31 * result + syncDate.hashCode()
        result = 31 * result + (form?.hashCode() ?: 0)
        result = 31 * result + (localFields?.hashCode() ?: 0)
        result = 31 * result + (files?.hashCode() ?: 0)
        result = 31 * result + (uploads?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (trackerId ?: 0)
        return result
    }

    override fun toString(): String {
        return "Task(type=$type, id=$id, trackerId=$trackerId, parentId=$parentId, order=$order, externalId='$externalId', label='$label', description='$description', location=$location, from=$from, to=$to, maxDelay=$maxDelay, arrivalDate=$arrivalDate, minArrivalDuration=$minArrivalDuration, minStayDuration=$minStayDuration, stayDuration=$stayDuration, status=$status, statusChangeDate=$statusChangeDate, origin='$origin', creationDate=$creationDate, syncDate=$syncDate, form=$form, tags = $tags, fields=$fields localFields=$localFields, files=$files, uploads=$uploads)"
    }

}
