/*
 * Holds the string content of a big-text custom field value and gives GenericCustomTextFieldValue
 * its field type and drawable icon. Two values are equal only when both are this exact class and
 * their strings match, null included, and the hash follows the same string.
 */
package com.elralix.android.tracker.entity.custom.field.bigtext

import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.GenericCustomTextFieldValue
import com.elralix.xgps.tracker.R

class BigTextCustomFieldValue : GenericCustomTextFieldValue {
  override var value: String? = null
  override val type get() =
    CustomFieldType.bigtext

  override val iconId get() =
    R.drawable.ic_description

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as BigTextCustomFieldValue
    if (value != other.value) return false
    return true
  }

  override fun hashCode(): Int {
    return value?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "BigTextCustomFieldValue{" +
        "value='" + value + '\'' +
      '}'
  }
}
