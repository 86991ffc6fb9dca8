package com.elralix.android.tracker.checkin.entity

import com.elralix.android.tracker.task.entity.form.FieldValue

/**
 * A null formId means the form still has to be created, presumably from templateId.
 */
data class CheckinFormSubmission(

        /**
         * The id of the form that was created for this submission,
         * null while the form has not been created yet.
         */
        var formId: Int?,

        /**
         * The template id used to create a new form object.
         */
        val templateId: Int?,

        /**
         * The map of the form values.
         */
        val values: Map<String, FieldValue>
)
