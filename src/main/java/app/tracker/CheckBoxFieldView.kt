/*
 * Shows a checkbox form field as one CheckBox per option in the field's group, keeps a
 * CheckBoxValue's boolean array in step with user clicks, and checks the checked count against the
 * required, minimum and maximum rules. bindRest rebuilds the boxes from the current value, or from
 * an all-unchecked default. Each box stores its option index as its tag, so onCheckedChanged can
 * update the right slot in the array. When a field has no value, the first click creates one sized
 * to the group and stores it in localFieldValues. Every change then runs validation again.
 */
package app.tracker

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.elralix.android.tracker.task.entity.form.FieldValue
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.checkbox.CheckBoxField
import com.elralix.android.tracker.task.entity.form.checkbox.CheckBoxValue
import com.elralix.xgps.tracker.R

class CheckBoxFieldView(view: View, localFieldValues: LocalFieldValues)
    : BaseFormFieldView(view, localFieldValues), CompoundButton.OnCheckedChangeListener {
    private val checkboxContainer: ViewGroup = view.findView(R.id.checkboxContainer) as ViewGroup

    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {
        buildCheckBoxes(field as CheckBoxField, formEnv)
    }

    override fun setInputEnabled(enabled: Boolean) {
        super.setInputEnabled(enabled)
        // Clickability is set on each child of the container, so every box built by
        // buildCheckBoxes follows the enabled flag.
        var i = 0; val childCount = checkboxContainer.childCount; while (i < childCount) { run {
            checkboxContainer.getChildAt(i).isClickable = enabled
        }; i++ }
    }

    /**
     * A value can be bound only when its array length equals the option count; for example, a
     * three-slot value is refused by a field whose group has four options.
     */
    override fun isValueBindable(value: FieldValue): Boolean {
        return hasAllOptions(value as CheckBoxValue)
    }

    override fun resetView() {
        // The view is reset only when a value is present; the boxes are unchecked before the base
        // reset runs.
        if (value != null) {
            var i = 0; val childCount = checkboxContainer.childCount; while (i < childCount) {
                val child = checkboxContainer.getChildAt(i)
                if (child is CheckBox) {
                    child.setChecked(false)
                }
            i++ }
            super.resetView()
        }
    }

    override fun validate() {
        val value = value as CheckBoxValue?

        var errorText: String = ""
        // With required set, minChecked 2 and maxChecked 3, zero checked gives the required error,
        // one checked gives the minimum error and four checked gives the maximum error. Two or
        // three checked pass an empty text to showError.
        if ((field as CheckBoxField).required && (value == null || value.checkedCount == 0)) {
            errorText = ctx.getString(R.string.formErrorFieldRequired)
        } else if (value != null && value.checkedCount < (field as CheckBoxField).minChecked
                // an empty optional group is not held to the minimum
                && (value.checkedCount > 0 || (field as CheckBoxField).required)) {
            errorText = ctx.resources.getQuantityString(R.plurals.formErrorCheckboxMinChecked,
                    (field as CheckBoxField).minChecked,
                    (field as CheckBoxField).minChecked)
        } else if (value != null && value.checkedCount > (field as CheckBoxField).maxChecked) {
            errorText = ctx.resources.getQuantityString(R.plurals.formErrorCheckboxMaxChecked,
                    (field as CheckBoxField).maxChecked,
                    (field as CheckBoxField).maxChecked)
        }
        showError(errorText)
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        val optIdx = compoundButton.getTag() as Int
        setOptionChecked(optIdx, isChecked)
        (field as CheckBoxField).wasEdited = true
    }

    protected fun buildCheckBoxes(field: CheckBoxField, formEnv: FormEnvironment) {
        var value = value as CheckBoxValue?

        if (value == null) {
            // This default is used only for drawing the boxes and is not stored, so the field's
            // value stays null until the first click.
            value = CheckBoxValue(field.group.size)
        }

        checkboxContainer.removeAllViews()
        val margin = ctx.resources.getDimension(R.dimen.small_horizontal_margin).toInt()
        val marginLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        marginLayout.setMargins(0, margin, 0, 0)
        var i = 0; val size = field.group.size; while (i < size) { run {
            val option = field.group[i]
            val checkBox = CheckBox(ctx)
            checkBox.text = option.label
            checkBox.tag = i
            checkBox.isChecked = value!!.values[i]
            // The listener is attached after isChecked is set, so building the boxes does not call
            // onCheckedChanged or mark the field as edited.
            checkBox.setOnCheckedChangeListener(this)
            checkboxContainer.addView(checkBox, marginLayout)
        }; i++ }
    }

    protected fun hasAllOptions(value: CheckBoxValue): Boolean {
        return value.values.size == (field as CheckBoxField).group.size
    }

    private fun setOptionChecked(optionIndex: Int, isChecked: Boolean) {
        var value = value as CheckBoxValue?
        if (value == null) {
            value = CheckBoxValue((field as CheckBoxField).group.size)
            localFieldValues.values[(field as CheckBoxField).id] = value
        }

        // optionIndex comes from the box's tag, so it is always within the group's size.
        value.values[optionIndex] = isChecked
        // Validation runs after every toggle, so the error text updates as soon as the user
        // clicks.
        validate()
    }
}
