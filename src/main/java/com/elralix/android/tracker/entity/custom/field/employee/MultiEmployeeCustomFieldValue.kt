/*
 * Turns the list of employee ids held by MultiEntityIdCustomFieldValue into a display component,
 * choosing the layout by how many ids resolve to known employees. Search never matches this value,
 * since contains always returns false.
 */
package com.elralix.android.tracker.entity.custom.field.employee

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.Entry
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.IconHelper
import com.elralix.android.tracker.custom_field.view.MultiAvatarComponent
import com.elralix.android.tracker.custom_field.view.TextWithRoundAvatarComponent
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.MultiEntityIdCustomFieldValue
import com.elralix.xgps.tracker.R

class MultiEmployeeCustomFieldValue : MultiEntityIdCustomFieldValue() {
  override val type get() =
    CustomFieldType.multi_employee

  override fun contains(string: String): Boolean {
    return false
  }

  override fun toString(): String {
    return "MultiEmployeeCustomFieldValue{} " + super.toString()
  }

  override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? {
    val value = value.orEmpty()
    if (value.isEmpty()) return null
    // Ids with no matching employee are dropped silently, and if none match the field is hidden;
    // for ids [3, 7, 9] where only 3 and 9 resolve, two employees remain.
    val employees = value.mapNotNull { id ->
      componentEnvironment.findEmployee(id)
    }
    if (employees.isEmpty()) return null
    // One resolved employee gets the same single-avatar row used for a single-employee field, so
    // ids [3, 7] with only 7 known shows just that employee; two or more get a group icon and one
    // entry each, in the order of the ids.
    return if (employees.size == 1) {
      val employee = employees[0]
      val fieldText = employee.employeeName()
      TextWithRoundAvatarComponent(
        field.id.toString(),
        field.label.orEmpty(),
        fieldText,
        IconHelper.getEmployeeImageRes(employee.iconId),
        IconHelper.avatarPath(employee.iconId, employee.avatarFileName)
      )
    } else {
      MultiAvatarComponent(
        field.id.toString(),
        field.label.orEmpty(),
        R.drawable.ic_people_alt,
        employees.map {
          Entry(
            it.employeeName(),
            IconHelper.getEmployeeImageRes(it.iconId),
            IconHelper.avatarPath(it.iconId, it.avatarFileName)
          )
        }
      )
    }
  }

  /**
   * Joins first and last name with one space, the same text the single-employee field shows.
   */
  private fun Employee.employeeName(): String =
    firstName + " " + lastName
}
