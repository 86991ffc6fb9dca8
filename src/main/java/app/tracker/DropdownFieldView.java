/*
 * A form field view that shows a dropdown's options in a spinner and writes the chosen option back
 * into the shared local field values map, keyed by the field's id. bindOptions fills the spinner
 * with a "not selected" entry followed by the field's option labels, and restores any stored index
 * shifted by one. It then re-attaches itself as the selection listener after a delay. Each later
 * user choice passes through onItemSelected to applySelection, which stores or removes the value
 * and then calls onValueChanged.
 */
package app.tracker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elralix.android.tracker.task.entity.form.FieldValue;
import com.elralix.android.tracker.task.entity.form.FormField;
import com.elralix.android.tracker.task.entity.form.LocalFieldValues;
import com.elralix.android.tracker.task.entity.form.dropdown.DropdownField;
import com.elralix.android.tracker.task.entity.form.dropdown.DropdownValue;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DropdownFieldView extends BaseFormFieldView implements AdapterView.OnItemSelectedListener {
   private final Spinner spinner;

   public DropdownFieldView(View view, LocalFieldValues localFieldValues) {
      super(view, localFieldValues);
      spinner = (Spinner) ViewFinder.findView(view, com.elralix.xgps.tracker.R.id.fieldSpinner);
   }

   private static final void enableSelectionListener(DropdownFieldView dropdownFieldView) {
      dropdownFieldView.spinner.setOnItemSelectedListener(dropdownFieldView);
   }


   /**
    * Takes an option index, where -1 means the placeholder row. For -1 it removes this field's
    * entry from the map, if a value was bound. Otherwise it reuses or creates a DropdownValue,
    * puts it under the field id and sets the index. For example, spinner position 3 arrives here
    * as index 2.
    */
   private final void applySelection(int index) {
      DropdownValue dropdownValue = (DropdownValue) getValue();
      if (index == -1) {
         if (dropdownValue != null) {
            Map values = getLocalFieldValues().getValues();
            DropdownField dropdownField = (DropdownField) getField();
            values.remove(dropdownField.getId());
         }
      } else {
         if (dropdownValue == null) {
            dropdownValue = new DropdownValue();
         }

         Map values = getLocalFieldValues().getValues();
         DropdownField dropdownField = (DropdownField) getField();
         values.put(dropdownField.getId(), dropdownValue);
         dropdownValue.setValueIndex(index);
      }

      onValueChanged();
   }

   @Override
   public void bindRest(FormField field, FormEnvironment formEnvironment) {
      DropdownField dropdownField = (DropdownField)field;
      bindOptions(dropdownField, formEnvironment);
   }

   @Override
   protected void setFocusableState(boolean focusable) {
      super.setFocusableState(focusable);
      this.spinner.setFocusable(focusable);
   }


   @Override
   public boolean isValueBindable(FieldValue fieldValue) {
      DropdownValue dropdownValue = (DropdownValue)fieldValue;
      return isOptionIndexValid(dropdownValue);
   }

   @Override
   protected void resetSelection() {
      // When a value is bound, this moves the spinner back to the placeholder row. Once the
      // listener is attached, that change reaches applySelection with -1, which clears the stored
      // value.
      if (getValue() != null) {
         this.spinner.setSelection(0);
      }

   }

   protected void bindOptions(DropdownField field, FormEnvironment formEnv) {
      Intrinsics.checkNotNullParameter(field, "field");
      Intrinsics.checkNotNullParameter(formEnv, "formEnv");
      // The listener is detached so that the adapter swap and the restored selection below are not
      // handled as user edits by applySelection.
      this.spinner.setOnItemSelectedListener(null);
      DropdownValue dropdownValue = (DropdownValue) getValue();
      // One extra slot holds the placeholder, so three options give four items.
      int size = 1 + field.getOptions().size();
      String[] items = new String[size];
      items[0] = getContext().getString(com.elralix.xgps.tracker.R.string.not_selected);

      for(int i = 1; i < size; ++i) {
         items[i] = field.getOptions().get(i - 1).getLabel();
      }

      ArrayAdapter adapter = new ArrayAdapter(getContext(), com.elralix.xgps.tracker.R.layout.view_form_field_spinner_item, items);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.spinner.setAdapter(adapter);
      if (dropdownValue != null) {
         Integer valueIndex = dropdownValue.getValueIndex();
         // A value with a null index is shown as the first real option, at position 1, not as the
         // placeholder.
         int selectedIndex = valueIndex != null ? valueIndex : 0;
         // Passing false to setSelection skips the selection animation.
         this.spinner.setSelection(selectedIndex + 1, false);
      }

      // The spinner is disabled whenever the form environment does not allow submission.
      this.spinner.setEnabled(formEnv.isFormSubmissionAllowed());
      // The listener is attached only after a short delay
      this.spinner.postDelayed(() -> {
          enableSelectionListener(this);
      }, 300L);
   }

   @Override
   public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Position 0 is the "not selected" entry
      this.applySelection(position - 1);
      DropdownField field = (DropdownField) getField();
      if(field!=null)field.setWasEdited(true);
   }

   @Override
   public void onNothingSelected(AdapterView adapterView) {
   }

   /**
    * A stored index counts as valid only if it is non-null and below the option count. With three
    * options, index 3 or a null index returns false, so the value is not bound.
    */
   protected boolean isOptionIndexValid(DropdownValue value) {
      Intrinsics.checkNotNullParameter(value, "value");
      Integer valueIndex = value.getValueIndex();
      if (valueIndex != null) {
         int intValue = valueIndex;
         DropdownField field = (DropdownField) getField();
         return intValue < field.getOptions().size();
      }  else {
         return false;
      }

   }
}
