package app.tracker

import android.view.View
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues

/**
 * Separator row: only the label and description, no input.
 */
class SeparatorFieldView(view: View, localFieldValues: LocalFieldValues) : BaseFormFieldView(view, localFieldValues) {

    /**
     * There is nothing beyond the label and description to bind.
     */
    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {}

    /**
     * No input, so there is nothing to check.
     */
    override fun validate() {}
}
