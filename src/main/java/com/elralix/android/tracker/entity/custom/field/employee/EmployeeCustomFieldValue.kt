/*
 * Turns an employee id held by the base class into a display row by looking the employee up
 * through ComponentEnvironment. Search never matches this value, since contains always returns
 * false.
 */
package com.elralix.android.tracker.entity.custom.field.employee

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.IconHelper
import com.elralix.android.tracker.custom_field.view.TextWithRoundAvatarComponent
import com.elralix.android.tracker.entity.custom.field.AbstractEntityIdCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType

class EmployeeCustomFieldValue : AbstractEntityIdCustomFieldValue() {

  override val type get() =
    CustomFieldType.employee

  override fun contains(string: String): Boolean {
    return false
  }

  override fun toString(): String {
    return "EmployeeCustomFieldValue{} " + super.toString()
  }

  override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? {
    var text = ""
    // No id means no row; an id that finds no employee still yields a row, with placeholder text
    // such as "???(id=42)" for id 42 and image values built from null icon and avatar inputs.
    val value = value ?: return null
    val employee = componentEnvironment.findEmployee(value)
    if (employee == null) {
      text = "???(id=$value)"
    } else {
      text = employee.firstName + " " + employee.lastName
    }
    val avatar = IconHelper.avatarPath(
      employee?.iconId,
      employee?.avatarFileName
    )
    return TextWithRoundAvatarComponent(
      field.id.toString(),
      field.label ?: "",
      text,
      IconHelper.getEmployeeImageRes(employee?.iconId),
      avatar
    )
  }
}
