package app.tracker

import android.view.View
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues

/**
 * Row of a field whose type this app does not know: the layout tells that it can't be filled in.
 */
class UnknownFieldView(view: View, localFieldValues: LocalFieldValues) : BaseFormFieldView(view, localFieldValues) {

    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {}

    override fun validate() {}
}
