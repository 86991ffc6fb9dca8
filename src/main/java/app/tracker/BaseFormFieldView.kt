package app.tracker

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elralix.android.tracker.task.entity.form.FieldValue
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.xgps.tracker.R

/**
 * Row of the form list for one field. The value is not kept here: it is read from and written to
 * localFieldValues under the field id, so the values outlive recycled rows.
 */
abstract class BaseFormFieldView(view: View, val localFieldValues: LocalFieldValues) : RecyclerView.ViewHolder(view) {

    private val labelView: TextView? = view.findViewById(R.id.fieldLabel)
    private val descriptionView: TextView? = view.findViewById(R.id.fieldDescription)
    private val errorView: TextView? = view.findViewById(R.id.fieldError)

    val context: Context get() = itemView.context
    val ctx: Context get() = context
    fun context(): Context = context

    var field: FormField<*>? = null
        private set

    /** The environment of the last bind, null before the first one. */
    protected var environment: FormEnvironment? = null
        private set

    val fieldKey: String? get() = this.field?.id

    /**
     * The stored value of this field, if it has the field's type and this view can show it.
     */
    val value: FieldValue?
        get() {
            val field = this.field ?: return null
            val value = localFieldValues.values[field.id] ?: return null
            // A stored value of another type, or one this view cannot show, reads as null, so
            // validate treats it as empty.
            return if (value.getType() == field.getType() && isValueBindable(value)) value else null
        }

    fun bind(field: FormField<*>, formEnv: FormEnvironment) {
        this.field = field
        environment = formEnv
        // For example, a required field with label "Name" shows "Name *". A required field with a
        // null label shows " *".
        labelView?.text = if (field.required) "${field.label ?: ""} *" else field.label
        descriptionView?.apply {
            text = field.description
            visibility = if (field.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Input state is set after bindRest so it applies to the views the subclass has just
        // bound. An unedited field shows no error yet.
        bindRest(field, formEnv)
        setInputEnabled(formEnv.isFormSubmissionAllowed())
        if (field.wasEdited) validate() else showError("")
    }

    abstract fun bindRest(field: FormField<*>, formEnv: FormEnvironment)

    open fun isValueBindable(value: FieldValue): Boolean = true

    open fun setInputEnabled(enabled: Boolean) {
        setFocusableState(enabled)
    }

    protected open fun setFocusableState(focusable: Boolean) {
        itemView.isFocusable = focusable
    }

    open fun setLoading(isLoading: Boolean) {}

    /**
     * Clears the input and drops the stored value.
     */
    open fun resetView() {
        resetSelection()
        // Before the first bind fieldKey is null and nothing is removed.
        fieldKey?.let { localFieldValues.values.remove(it) }
        showError("")
    }

    protected open fun resetSelection() {}

    protected fun onValueChanged() {
        validate()
    }

    /**
     * Shows the required-field error or the field's own validity; an empty optional field passes.
     */
    open fun validate() {
        val field = field ?: return
        val value = value
        val error = when {
            value == null || value.isEmpty() ->
                if (field.required) context.getString(R.string.formErrorFieldRequired) else ""
            !isValid(field, value) -> context.getString(R.string.formErrorFieldInvalid)
            else -> ""
        }
        showError(error)
    }

    @Suppress("UNCHECKED_CAST")
    private fun isValid(field: FormField<*>, value: FieldValue): Boolean {
        val env = environment
        // Without an environment the value is checked against no files and no uploads.
        val files = env?.files?.forField(field.id) ?: emptyList()
        val uploads = env?.uploads?.list?.filter { it.localFileData.fieldId == field.id } ?: emptyList()
        // The cast lets FormField<*> take the value. The value getter has already checked that its
        // type matches the field's type.
        return (field as FormField<FieldValue>).isValid(value, files, uploads)
    }

    open fun showError(text: String) {
        errorView?.apply {
            this.text = text
            // An empty text hides the error row instead of leaving a blank line.
            visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
