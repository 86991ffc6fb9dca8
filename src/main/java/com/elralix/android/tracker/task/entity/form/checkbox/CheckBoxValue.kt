/*
 * Holds one Boolean per checkbox option and derives from it the checked count that is used for
 * emptiness and for validation. The size constructor fills every slot with false, while the
 * no-argument constructor starts with an empty list.
 */
package com.elralix.android.tracker.task.entity.form.checkbox

import com.fasterxml.jackson.annotation.JsonIgnore
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue

import java.util.ArrayList

class CheckBoxValue() : FieldValue {

    var values: MutableList<Boolean> = ArrayList()

    constructor(size: Int) : this() {
        values = ArrayList<Boolean>(size);
        for (i in 0 until size) {
            values.add(false)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CheckBoxValue

        return values == other.values
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    /**
     * A value counts as empty when no box is checked, even if the list has slots.
     */
    override fun isEmpty(): Boolean {
        return checkedCount == 0

    }

    override fun getType(): FieldType {
        return FieldType.checkbox_group
    }

    /**
     * Left out of Jackson serialisation because it is computed from values; for example, [true,
     * false, true] gives 2.
     */
    @get:JsonIgnore
    val checkedCount: Int
        get() {
            var count = 0
            for (i in 0 until values.size) {
                if (values[i]) {
                    count++
                }
            }
            return count
        }

    override fun toString(): String {
        return "CheckBoxValue{" +
                "values=" + values +
                '}'
    }
}
