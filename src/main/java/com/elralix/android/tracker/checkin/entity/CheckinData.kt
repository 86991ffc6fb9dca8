package com.elralix.android.tracker.checkin.entity

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Check-in payload; formSubmission is left out of JSON when null, and fileIds is var so ids can be
 * replaced.
 */
data class CheckinData(

        /**
         * Contains the comment provided for the checkin.
         */
        val comment: String,

        /**
         * List of files that should be attached to the checkin.
         */
        var fileIds: List<Long>,

        /**
         * The address where the checkin was performed.
         */
        val address: String?,

        /**
         * The form base submission.
         */
        @get:JsonInclude(JsonInclude.Include.NON_NULL)
        var formSubmission: CheckinFormSubmission?,

        ) {

    // true when there is a form submission whose form has not been created yet
    fun needsToCreateForm(): Boolean = formSubmission != null && formSubmission?.formId == null
}
