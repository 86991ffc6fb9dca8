package app.tracker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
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
 * submit footer), keeps the entered values in one LocalFieldValues shared by all rows, and
 * checks and submits them. Subclasses store the values and uploads and start pickers.
 */
abstract class FormAdapterBase(val formActivity: FragmentActivity) {

    protected val inflater: LayoutInflater = LayoutInflater.from(formActivity)

    var env: FormEnvironment? = null
        private set

    val task: Task? get() = env as? Task

    private val localFieldValues = LocalFieldValues()

    val errorReporter = ErrorReporter()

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

    fun getLocalFieldValues(): LocalFieldValues = localFieldValues

    fun currentValues(): LocalFieldValues = localFieldValues

    fun notifyDataSetChanged() = adapter.notifyDataSetChanged()

    fun refreshForm() {
        saveLocalFieldValues()
        notifyDataSetChanged()
    }

    fun onUploadRemoved(uploadId: String, fieldKey: String?) {
        deleteUpload(uploadId, localFieldValues)
        notifyDataSetChanged()
    }

    fun processUpload(credentials: ExtendedUploadCredentials) = retryUpload(credentials)

    /** Picks a file for a file field. */
    fun uploadFile(field: AbstractFileField) = onFileFieldPick(field)

    /** Captures a new file (photo, signature) for a file field. */
    fun submit(field: AbstractFileField) = onFileFieldCapture(field)

    fun viewFile(field: AbstractFileField) = onFileFieldView(field)

    fun removeFile(field: AbstractFileField) = onFileFieldRemove(field)

    /**
     * Checks every value; the first invalid field is reported and nothing is sent.
     */
    fun submitForm() {
        val env = env ?: return
        val form = env.form ?: return
        form.fields.forEach { it.wasEdited = true }
        notifyDataSetChanged()
        val values = localFieldValues.valuesForSubmission()
        if (form.checkValues(values, env) != null) {
            errorReporter.showError(R.string.formSubmissionErrorInvalidValues)
            return
        }
        if (!canSubmitForm(form)) return
        val service = TrackingService.instance ?: return
        uploadQueuedFiles(service, form, values)
        saveLocalFieldValues()
        errorReporter.showError(R.string.formSubmissionSent)
    }

    protected abstract fun uploadQueuedFiles(service: TrackingService, form: Form, values: Map<String, FieldValue>)

    protected abstract fun saveLocalFieldValues()

    protected abstract fun canSubmitForm(form: Form): Boolean

    protected abstract fun deleteUpload(uploadId: String, values: LocalFieldValues?)

    protected abstract fun onFileFieldPick(field: AbstractFileField)

    protected abstract fun onFileFieldCapture(field: AbstractFileField)

    protected abstract fun onFileFieldView(field: AbstractFileField)

    protected abstract fun onFileFieldRemove(field: AbstractFileField)

    protected abstract fun retryUpload(credentials: ExtendedUploadCredentials)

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

        private val fields: List<FormField<*>> get() = env?.form?.fields ?: emptyList()

        override fun getItemCount() = if (env?.form == null) 0 else fields.size + 2

        override fun getItemViewType(position: Int) = when (position) {
            0 -> TYPE_HEADER
            fields.size + 1 -> TYPE_FOOTER
            else -> fields[position - 1].getType().viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.task_form_header, parent, false))
            TYPE_FOOTER -> FooterViewHolder(inflater.inflate(R.layout.task_form_footer, parent, false)).also {
                it.itemView.findViewById<View>(R.id.formSubmitButton).setOnClickListener { submitForm() }
            }
            else -> {
                val type = FieldType.fromViewType(viewType) ?: FieldType._unknown
                type.createViewHolder(inflater.inflate(type.layoutId, parent, false), localFieldValues, this@FormAdapterBase)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val env = env ?: return
            val form = env.form ?: return
            when (holder) {
                is HeaderViewHolder -> {
                    holder.header.text = form.label
                    holder.description.text = form.description
                    holder.description.visibility = if (form.description.isEmpty()) View.GONE else View.VISIBLE
                }
                is FooterViewHolder ->
                    holder.itemView.findViewById<View>(R.id.formSubmitButton).isEnabled = env.isFormSubmissionAllowed()
                is BaseFormFieldView -> holder.bind(fields[position - 1], env)
            }
        }
    }

    private companion object {
        const val TYPE_HEADER = 1000
        const val TYPE_FOOTER = 1001
    }
}
