/*
 * Lets an entity be searched by text across its built-in and custom fields, and matched against a
 * set of employee ids; implementers supply only the built-in search.
 */
package com.elralix.android.tracker.entity.custom

import com.elralix.android.tracker.entity.custom.field.CustomFieldValue
import com.elralix.android.tracker.entity.custom.field.employee.EmployeeCustomFieldValue

interface WithCustomFields {
    val fields: Map<String, CustomFieldValue>?

    fun anyFieldsContain(string: String): Boolean = builtinFieldsContain(string) || customFieldsContain(string)

    fun builtinFieldsContain(string: String): Boolean

    private fun customFieldsContain(string: String): Boolean = fields?.any { it.value.contains(string) } == true

    /**
     * A null fields map yields false, and only single-employee values are compared.
     */
    fun anyEmployeeIsOneOf(employeeIds: Collection<Long>): Boolean = fields?.values?.any {
        it is EmployeeCustomFieldValue && it.value?.run { employeeIds.contains(this) } == true
    } == true
}
