/*
 * Holds the string address of an email custom field value and gives GenericCustomTextFieldValue
 * its field type and icon. Equality and hashing depend only on the exact class and the string.
 */
package com.elralix.android.tracker.entity.custom.field.email

import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.GenericCustomTextFieldValue
import com.elralix.xgps.tracker.R

class EmailCustomFieldValue : GenericCustomTextFieldValue {
  override var value: String? = null
  override val type get() =
    CustomFieldType.email

  override val iconId get() =
    R.drawable.ic_email

  /**
   * Only null counts as empty; an empty string is still treated as a value.
   */
  override fun isEmpty() =
    value == null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as EmailCustomFieldValue
    if (value != other.value) return false
    return true
  }

  override fun hashCode(): Int {
    return value?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "EmailCustomFieldValue{" +
        "value='" + value + '\'' +
      '}'
  }
}
