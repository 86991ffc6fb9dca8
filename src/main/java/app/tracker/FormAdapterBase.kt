package app.tracker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.xgps.tracker.R

/**
 * The form engine: shows the form of a FormEnvironment as a list (header, one row per field,
 * footer), keeps the entered values in one LocalFieldValues shared by all rows, and checks and
 * submits them. Subclasses store the values and uploads and start pickers. The task form overrides
 * the onFileField* / uploadQueuedFiles hooks; the check-in form overrides the onFile* /
 * onUploadStarted / saveUploadValues hooks and brings its own footer.
 */
abstract class FormAdapterBase(val formActivity: BaseActivity) {

    protected val inflater: LayoutInflater = LayoutInflater.from(formActivity)

    var env: FormEnvironment? = null
        private set

    val task: Task? get() = env as? Task

    /**
     * One instance for the adapter's whole life; every row gets it, so all rows edit the same
     * values.
     */
    private val localFieldValues = LocalFieldValues()

    /**
     * This is the inner ErrorReporter below, which shadows the package object, so errors show as
     * toasts and are not logged.
     */
    val errorReporter = ErrorReporter()

    val hostActivity: BaseActivity get() = formActivity

    /** Whether the list ends with the footer row (see onCreateViewHolder(ViewGroup)). */
    var footerEnabled = true

    private val adapter = FieldListAdapter()

    fun recyclerAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter

    fun setTask(task: Task) = setEnv(task)

    /**
     * Values entered here win over the stored local values, which win over the form's values.
     */
    fun setEnv(env: FormEnvironment) {
        this.env = env
        localFieldValues.mergeWith(env)
        notifyDataSetChanged()
    }

    /**
     * All three return the live shared instance, not a copy.
     */
    fun getLocalFieldValues(): LocalFieldValues = localFieldValues

    fun currentValues(): LocalFieldValues = localFieldValues

    fun getState(): LocalFieldValues = localFieldValues

    fun notifyDataSetChanged() = adapter.notifyDataSetChanged()

    fun refreshForm() {
        // The values are stored before the rows are redrawn.
        saveLocalFieldValues()
        onFormChanged()
    }

    fun onUploadRemoved(uploadId: String, fieldKey: String?) {
        deleteUpload(uploadId, localFieldValues)
        onFormChanged()
    }

    fun processUpload(credentials: ExtendedUploadCredentials) = retryUpload(credentials)

    /** Picks a file for a file field. */
    fun uploadFile(field: AbstractFileField) = onFileFieldPick(field)

    /** Captures a new file (photo, signature) for a file field. */
    fun submit(field: AbstractFileField) = onFileFieldCapture(field)

    fun viewFile(field: AbstractFileField) = onFileFieldView(field)

    fun removeFile(field: AbstractFileField) = onFileFieldRemove(field)

    /**
     * True when every value is valid for its field; with showErrors the rows show their errors.
     */
    fun validate(showErrors: Boolean): Boolean {
        // Without an env or a form, the values are never valid.
        val env = env ?: return false
        val form = env.form ?: return false
        if (showErrors) {
            // Marking every field as edited makes untouched fields show their errors as well.
            form.fields.forEach { it.wasEdited = true }
            notifyDataSetChanged()
        }
        // checkValues returns null only when every value passes.
        return form.checkValues(localFieldValues.valuesForSubmission(), env) == null
    }

    /**
     * Checks every value; the first invalid field is reported and nothing is sent.
     */
    fun submitForm() {
        val env = env ?: return
        val form = env.form ?: return
        if (!validate(true)) {
            errorReporter.showError(R.string.formSubmissionErrorInvalidValues)
            return
        }
        // A subclass can refuse here; this method shows no message for that.
        if (!canSubmitForm(form)) return
        // Without a running TrackingService nothing is sent and no message is shown.
        val service = TrackingService.instance ?: return
        // Read once, so binding and the uploads see the same map.
        val values = localFieldValues.valuesForSubmission()
        // Values are bound first, then the queued files are uploaded, then the values are stored.
        bindValues(service, form, values)
        uploadQueuedFiles(service, form, values)
        saveLocalFieldValues()
        errorReporter.showError(R.string.formSubmissionSent)
    }

    /**
     * An unsupported form shows as an empty list (see getItemCount).
     */
    protected open fun isFormSupported(form: Form): Boolean = true

    protected open fun bindValues(service: TrackingService, form: Form, values: Map<String, FieldValue>) {}

    protected open fun uploadQueuedFiles(service: TrackingService, form: Form, values: Map<String, FieldValue>) {}

    protected open fun saveLocalFieldValues() {}

    protected open fun canSubmitForm(form: Form): Boolean = true

    /** Called when the values changed outside a row (a file removed, a form refresh). */
    open fun onFormChanged() = notifyDataSetChanged()

    /**
     * By default, removing an upload goes to saveUploadValues, which is the check-in form's hook.
     */
    protected open fun deleteUpload(uploadId: String, values: LocalFieldValues?) = saveUploadValues(uploadId, values)

    /** Drops the upload uploadId and stores values. */
    open fun saveUploadValues(uploadId: String, values: LocalFieldValues?) {}

    /**
     * By default, a retry goes to onUploadStarted.
     */
    protected open fun retryUpload(credentials: ExtendedUploadCredentials) = onUploadStarted(credentials)

    /** Starts (again) the upload of credentials. */
    open fun onUploadStarted(credentials: ExtendedUploadCredentials) {}

    /** Picks an existing file for field. */
    protected open fun onFileFieldPick(field: AbstractFileField) = onFileAdded(field)

    /** Captures a new file (photo, signature) for field. */
    protected open fun onFileFieldCapture(field: AbstractFileField) = onFileSelected(field)

    /**
     * By default, viewing a file goes to onFileChanged, and removing one goes to onFileRemoved.
     */
    protected open fun onFileFieldView(field: AbstractFileField) = onFileChanged(field)

    protected open fun onFileFieldRemove(field: AbstractFileField) = onFileRemoved(field)

    open fun onFileAdded(field: AbstractFileField) {}

    open fun onFileSelected(field: AbstractFileField) {}

    open fun onFileChanged(field: AbstractFileField) {}

    open fun onFileRemoved(field: AbstractFileField) {}

    /**
     * The footer row: by default a submit button that runs submitForm.
     */
    open fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        FooterViewHolder(inflater.inflate(R.layout.task_form_footer, parent, false)).also {
            // Only this default footer wires its button. A footer from an override is not a
            // FooterViewHolder, so onBindViewHolder never enables or disables it.
            it.itemView.findViewById<View>(R.id.formSubmitButton).setOnClickListener { submitForm() }
        }

    inner class ErrorReporter {
        fun showError(@StringRes message: Int) {
            Toast.makeText(formActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.formHeader)
        val description: TextView = view.findViewById(R.id.formDescription)
    }

    private class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class FieldListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Read from env on every call, so a new env changes the rows the adapter reports before
         * notifyDataSetChanged.
         */
        private val fields: List<FormField<*>> get() = env?.form?.fields ?: emptyList()

        override fun getItemCount(): Int {
            val form = env?.form ?: return 0
            if (!isFormSupported(form)) return 0
            // Example: 3 fields give 5 rows with the footer (header, 3 fields, footer) and 4 rows
            // without it.
            return fields.size + if (footerEnabled) 2 else 1
        }

        /**
         * Position 0 is the header, 1..size are the fields (at index position - 1), and size + 1
         * is the footer.
         */
        override fun getItemViewType(position: Int) = when (position) {
            0 -> TYPE_HEADER
            // Only reached when footerEnabled, because otherwise the count stops at size + 1.
            fields.size + 1 -> TYPE_FOOTER
            else -> fields[position - 1].getType().viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.task_form_header, parent, false))
            // The footer comes from the overridable onCreateViewHolder(ViewGroup).
            TYPE_FOOTER -> this@FormAdapterBase.onCreateViewHolder(parent)
            else -> {
                // An unknown view type falls back to the _unknown field type instead of failing.
                val type = FieldType.fromViewType(viewType) ?: FieldType._unknown
                type.createViewHolder(inflater.inflate(type.layoutId, parent, false), localFieldValues, this@FormAdapterBase)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Without an env or a form, the holder keeps whatever it showed before.
            val env = env ?: return
            val form = env.form ?: return
            when (holder) {
                is HeaderViewHolder -> {
                    holder.header.text = form.label
                    holder.description.text = form.description
                    // An empty description is hidden instead of leaving a blank line.
                    holder.description.visibility = if (form.description.isEmpty()) View.GONE else View.VISIBLE
                }
                is FooterViewHolder ->
                    holder.itemView.findViewById<View>(R.id.formSubmitButton).isEnabled = env.isFormSubmissionAllowed()
                is BaseFormFieldView -> holder.bind(fields[position - 1], env)
            }
        }
    }

    private companion object {
        /**
         * Both values must stay distinct from every FieldType viewType, or a field row would be
         * taken for the header or footer.
         */
        const val TYPE_HEADER = 1000
        const val TYPE_FOOTER = 1001
    }
}
