/*
 * Builds the view component that displays one builtin field of a place or a task record. The
 * constants name the builtin fields, and each enum value lists the fields it allows. Each value
 * also overrides createBuiltinComponent, which checks the record's runtime class and switches on
 * the field id. It returns null for a record of the other class, an unknown field id, or a field
 * with nothing to show. Labels come from string resources. The environment supplies the last
 * location, the map controller and the timezone preference used for date formatting.
 */
package com.elralix.android.tracker.entity.custom

import android.content.Context
import android.content.Intent
import com.elralix.android.tracker.custom_field.view.AddressFieldComponent
import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.FormFieldComponent
import com.elralix.android.tracker.custom_field.view.IconHelper
import com.elralix.android.tracker.custom_field.view.SmallTextFieldComponent
import com.elralix.android.tracker.custom_field.view.TextWithSquareAvatarComponent
import com.elralix.android.tracker.place.entity.Place
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskFilterType
import com.elralix.android.tracker.task.entity.formatShortDateTimeWithTz
import com.elralix.android.tracker.task.form.TaskFormActivity
import com.elralix.xgps.tracker.R
import app.tracker.PeriodFormatter
import app.tracker.ResourceStrings
import org.joda.time.Period

/**
 * These strings are matched exactly in the when branches below, so a field id must equal one of
 * them to produce a component.
 */
const val ARRIVAL_DATE = "arrival_date"
const val DESCRIPTION = "description"
const val EMPLOYEE = "employee"
const val EXTERNAL_ID = "external_id"
const val FORM = "form"
const val LABEL = "label"
const val LOCATION = "location"
const val PERIOD = "period"
const val STATUS = "status"
const val STATUS_CHANGE_DATE = "status_change_date"
const val STAY_DURATION = "stay_duration"

/**
 * allowedBuiltinFields is fixed per enum value; createBuiltinComponent does not check it and
 * relies on the field id alone.
 */
enum class CustomizableEntityType(
    val allowedBuiltinFields: List<String>
) {
    /**
     * A place allows three builtin fields: label, location and description.
     */
    place(
        listOf(LABEL, LOCATION, DESCRIPTION)
    ) {
        override fun createBuiltinComponent(
            record: Any,
            fieldId: String,
            env: ComponentEnvironment,
            ctx: Context
        ): FieldViewComponent? {
            // A record that is not a Place falls through to the final return and yields null.
            if (record is Place) {
                val res = ctx.resources
                return when (fieldId) {
                    LABEL -> {
                        val typeLabel = res.getString(R.string.builtinFieldLabel)
                        // The avatar resource and the avatar path are both derived from the
                        // place's iconId; the path also uses the avatar file name.
                        val placeImageRes = IconHelper.getPlaceImageRes(record.iconId)
                        TextWithSquareAvatarComponent(
                            fieldId, typeLabel, record.label, placeImageRes,
                            IconHelper.avatarPath(record.iconId, record.avatarFileName)
                        )
                    }
                    LOCATION -> {
                        val typeLabel = res.getString(R.string.builtinFieldAddress)
                        // A missing address is shown as an empty string, while the location itself
                        // is still passed on for the map.
                        AddressFieldComponent(
                            fieldId, typeLabel, record.location.address ?: "",
                            record.location, env.lastLocation,
                            env.mapController
                        )
                    }
                    // The description is shown only if it is non-null and non-blank after
                    // trimming, so a description of only spaces gives null.
                    DESCRIPTION -> if (!record.description?.trim().isNullOrEmpty()) {
                        val typeLabel = res.getString(R.string.builtinFieldDescription)
                        SmallTextFieldComponent(
                            fieldId, typeLabel, record.description!!,
                            R.drawable.ic_description
                        )
                    } else null
                    else -> null
                }
            }
            return null
        }
    },
    /**
     * A task allows eleven builtin fields. EMPLOYEE is among them, but it never yields a component
     * below.
     */
    task(
        listOf(
            LABEL,
            EMPLOYEE,
            STATUS,
            STATUS_CHANGE_DATE,
            LOCATION,
            PERIOD,
            ARRIVAL_DATE,
            STAY_DURATION,
            FORM,
            EXTERNAL_ID,
            DESCRIPTION
        )
    ) {
        // The minutes are normalized into larger units before formatting, so 90 minutes becomes a
        // period of 1 hour 30 minutes.
        private fun formatPeriodMinutes(context: Context, minutes: Int): CharSequence {
            return PeriodFormatter.formatPeriod(
                context,
                Period.minutes(minutes).normalizedStandard(),
                false
            )
        }

        override fun createBuiltinComponent(
            record: Any,
            fieldId: String,
            env: ComponentEnvironment,
            ctx: Context
        ): FieldViewComponent? {
            if (record is Task) {
                val res = ctx.resources

                return when (fieldId) {
                    LABEL -> {
                        val typeLabel = res.getString(R.string.builtinFieldLabel)
                        SmallTextFieldComponent(
                            fieldId, typeLabel, record.label,
                            R.drawable.ic_text_format
                        )
                    }
                    LOCATION -> {
                        val typeLabel = res.getString(R.string.builtinFieldAddress)

                        // The address falls back to an empty string when the location or its
                        // address is null, but location!! throws if the task has no location.
                        AddressFieldComponent(
                            fieldId, typeLabel, record.location?.address ?: "",
                            record.location!!, env.lastLocation,
                            env.mapController
                        )
                    }
                    PERIOD -> {
                        val typeLabel = res.getString(R.string.taskPeriodLabel)
                        // The task formats its own period, using the timezone preference from the
                        // environment.
                        val formatted = record.formatPeriod(
                            env.preferenceStorage.isUseSystemTzDatabase,
                            ctx
                        )

                        // This builds up to two detail lines. A null or non-positive maxDelay and
                        // a zero or negative minStayDuration each give an empty string, which the
                        // filter drops. For example, maxDelay 0 with minStayDuration 15 leaves one
                        // line, and if both are absent the details are an empty string.
                        val details = listOf(
                            if (record.maxDelay != null && record.maxDelay!! > 0)
                                ResourceStrings.format(
                                    ctx,
                                    R.string.taskMaxDelayTemplate,
                                    formatPeriodMinutes(ctx, record.maxDelay!!)
                                )
                            else "",
                            if (record.minStayDuration > 0)
                                ResourceStrings.format(
                                    ctx,
                                    R.string.taskMinStayDurationTemplate,
                                    formatPeriodMinutes(ctx, record.minStayDuration)
                                )
                            else ""
                        ).filter {
                            it.isNotBlank()
                        }.joinToString("\n")

                        SmallTextFieldComponent(
                            fieldId, typeLabel, formatted,
                            R.drawable.ic_calendar_clock, false, details
                        )
                    }
                    STATUS -> {
                        val typeLabel = res.getString(R.string.taskStatusLabel)
                        // Both the status text and the icon come from the task's status value.
                        SmallTextFieldComponent(
                            fieldId, typeLabel,
                            res.getString(record.status.stringRes),
                            record.status.iconId
                        )
                    }
                    STATUS_CHANGE_DATE -> {
                        // With no status change date the field is omitted (null) rather than shown
                        // empty.
                        if (record.statusChangeDate != null) {
                            val typeLabel = res.getString(R.string.taskStatusChangeDateLabel)
                            SmallTextFieldComponent(
                                fieldId, typeLabel,
                                formatShortDateTimeWithTz(
                                    env.preferenceStorage.isUseSystemTzDatabase,
                                    record.statusChangeDate!!, ctx
                                ), R.drawable.ic_date_range
                            )
                        } else null
                    }
                    // EMPLOYEE is handled explicitly and always produces no component.
                    EMPLOYEE -> null
                    ARRIVAL_DATE -> {
                        // With no arrival date the field is omitted; otherwise the date is
                        // formatted with the timezone preference, like the status change date.
                        if (record.arrivalDate != null) {
                            val typeLabel = res.getString(R.string.taskArrivalDateLabel)
                            SmallTextFieldComponent(
                                fieldId, typeLabel,
                                formatShortDateTimeWithTz(
                                    env.preferenceStorage.isUseSystemTzDatabase,
                                    record.arrivalDate!!, ctx
                                ), R.drawable.ic_access_time
                            )
                        } else null
                    }
                    EXTERNAL_ID -> {
                        // A null external id, or one that is blank after trimming, gives null.
                        if (!record.externalId?.trim().isNullOrEmpty()) {
                            val typeLabel = res.getString(R.string.taskExternalIdLabel)
                            SmallTextFieldComponent(
                                fieldId, typeLabel, record.externalId!!,
                                R.drawable.ic_link
                            )
                        } else null
                    }
                    FORM -> {
                        if (record.form != null) {
                            val typeLabel = res.getString(R.string.taskFormLabel)
                            // The click callback opens the task form screen and passes the task id
                            // under the "taskId" extra.
                            FormFieldComponent(fieldId, typeLabel, record.form!!) {
                                val intent = Intent(ctx, TaskFormActivity::class.java)
                                intent.putExtra("taskId", record.id)
                                ctx.startActivity(intent)
                            }
                        } else null
                    }
                    STAY_DURATION -> {
                        // A null stay duration counts as 0. The return exits
                        // createBuiltinComponent directly with null when the duration is not
                        // positive or the task's status is among the finished statuses.
                        val duration = record.stayDuration ?: 0
                        if (duration <= 0 ||
                            TaskFilterType.FINISHED_STATUSES.contains(record.status)
                        ) return null

                        // The duration is normalized before formatting; the flag passed to the
                        // formatter depends on it.seconds being non-zero.
                        val formatted = Period.seconds(duration).normalizedStandard().let {
                            // Example: 3725 seconds normalizes to 1 hour 2 minutes 5 seconds, so
                            // the flag is true. 3600 seconds normalizes to 1 hour with 0 seconds,
                            // so the flag is false.
                            PeriodFormatter.formatPeriod(ctx, it, it.seconds != 0).toString()
                        }

                        val typeLabel = res.getString(R.string.taskStayDurationLabel)
                        SmallTextFieldComponent(
                            fieldId, typeLabel, formatted,
                            R.drawable.ic_timer
                        )
                    }
                    DESCRIPTION -> {
                        // Here the description is read as a non-null String; a blank value gives
                        // null.
                        if (!record.description.trim().isEmpty()) {
                            val typeLabel = res.getString(R.string.builtinFieldDescription)
                            SmallTextFieldComponent(
                                fieldId, typeLabel, record.description,
                                R.drawable.ic_description
                            )
                        } else null
                    }
                    else -> null
                }
            }

            // A record that is not a Task yields null.
            return null
        }
    };

    /**
     * The record is typed Any so that callers can pass either record class. Each enum value does
     * its own type check and returns null when the record does not match.
     */
    abstract fun createBuiltinComponent(
        record: Any,
        fieldId: String,
        env: ComponentEnvironment,
        ctx: Context
    ): FieldViewComponent?
}
