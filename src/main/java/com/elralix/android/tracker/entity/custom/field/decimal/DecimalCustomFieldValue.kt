/*
 * Carries an optional Double for a decimal custom field and turns it into text for search and
 * display. Both contains and toViewComponent go through formatValue, so the searched text is
 * exactly the shown text, with six decimal places. A null value counts as empty and yields no view
 * component.
 */
package com.elralix.android.tracker.entity.custom.field.decimal

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.SmallTextFieldComponent
import com.elralix.android.tracker.entity.custom.containsIgnoreCase
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.CustomFieldValue
import com.elralix.xgps.tracker.R

class DecimalCustomFieldValue : CustomFieldValue {
  var value: Double? = null
  override val type get() =
    CustomFieldType.decimal

  override fun isEmpty() =
    value == null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as DecimalCustomFieldValue
    if (value != other.value) return false
    return true
  }

  /**
   * Searches the formatted text rather than the number, so a query has to fit the six-decimal
   * form, for example "2.000000" for 2.0.
   */
  override fun contains(string: String): Boolean {
    val valueText = formatValue()
    return valueText.containsIgnoreCase(string)
  }

  override fun toString(): String {
    return "DecimalCustomFieldValue{" +
      "value=" + value +
      '}'
  }

  /**
   * Returns null for an empty value so the field is left out; otherwise a small text row keyed by
   * the field id, with an empty label when the field has none.
   */
  override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? =
    if (isEmpty()) null else SmallTextFieldComponent(
      field.id.toString(),
      field.label ?: "",
      formatValue(),
      R.drawable.ic_decimal,
      false
    )

  override fun hashCode(): Int {
    return value?.hashCode() ?: 0
  }

  /**
   * String.format uses the default locale, so 3.5 becomes "3.500000", or "3,500000" where the
   * locale uses a comma separator; null gives an empty string.
   */
  private fun formatValue(): String =
    if (value == null) "" else "%.6f".format(value)
}
