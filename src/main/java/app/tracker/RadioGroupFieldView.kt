/*
 * Form row for a radio group field: bindRest rebuilds one button per option and checks the stored
 * index, and onCheckedChanged writes the picked index back into the local field values before
 * calling onValueChanged. The change listener is detached whenever this class checks or clears the
 * group itself, so binding and resetting do not mark the field edited.
 */
package app.tracker

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.elralix.android.tracker.task.entity.form.FieldValue
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.radiogroup.RadioGroupField
import com.elralix.android.tracker.task.entity.form.radiogroup.RadioGroupValue
import com.elralix.xgps.tracker.R

/**
 * Radio group row: one button per option; the button's id is its option index.
 */
class RadioGroupFieldView(view: View, localFieldValues: LocalFieldValues) :
    BaseFormFieldView(view, localFieldValues), RadioGroup.OnCheckedChangeListener {

    private val radioGroup: RadioGroup = view.findViewById(R.id.radioGroup)

    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {
        field as RadioGroupField
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.removeAllViews()
        field.options.forEachIndexed { index, option ->
            radioGroup.addView(RadioButton(context).apply {
                // Ids equal option indexes (the third option gets id 2), so checkedId can be
                // stored directly as valueIndex.
                id = index
                text = option.label
            })
        }
        (value as RadioGroupValue?)?.valueIndex?.let { radioGroup.check(it) }
        radioGroup.setOnCheckedChangeListener(this)
    }

    override fun isValueBindable(value: FieldValue): Boolean {
        val index = (value as RadioGroupValue).valueIndex ?: return false
        // With no field bound, the option count counts as 0 and every index fails; with three
        // options, 0 to 2 pass and 3 fails.
        return index < ((field as RadioGroupField?)?.options?.size ?: 0)
    }

    override fun setInputEnabled(enabled: Boolean) {
        super.setInputEnabled(enabled)
        for (i in 0 until radioGroup.childCount) radioGroup.getChildAt(i).isEnabled = enabled
    }

    override fun resetSelection() {
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.clearCheck()
        radioGroup.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val field = field ?: return
        if (checkedId == View.NO_ID) return
        // The first pick on an empty field creates the value and stores it under the field id.
        val value = value as RadioGroupValue? ?: RadioGroupValue().also { localFieldValues.values[field.id] = it }
        value.valueIndex = checkedId
        field.wasEdited = true
        onValueChanged()
    }
}
