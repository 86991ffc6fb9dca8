/*
 * Definition of a field that takes several employees, shaped like EmployeeCustomField: an optional
 * Params with a nullable responsible flag, set only by the full constructor. Equality and hashing
 * use params alone, ignoring id and label.
 */
package com.elralix.android.tracker.entity.custom.field.employee

import com.elralix.android.tracker.entity.custom.field.CustomField

class MultiEmployeeCustomField : CustomField {
  override var params: Params? = null

  constructor() : super()

  /**
   * A null id throws NullPointerException from the !! before params is set.
   */
  constructor(
    id: Int?,
    label: String,
    required: Boolean,
    description: String,
    responsible: Boolean
  ) : super(id!!, label, required, description) {
    params = Params(responsible)
  }

  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other == null || javaClass != other.javaClass -> false
      else -> {
        other as MultiEmployeeCustomField
        if (params != null) params == other.params else other.params == null
      }
    }
  }

  override fun hashCode(): Int = params?.hashCode() ?: 0

  override fun toString(): String {
    return "EmployeeCustomField{" +
        "params=" + params +
        "} " + super.toString()
  }

  class Params {
    var responsible: Boolean? = null

    constructor()

    constructor(responsible: Boolean) {
      this.responsible = responsible
    }

    /**
     * other?.javaClass is null for a null argument, so null compares unequal; two null flags count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
      return when {
        this === other -> true
        javaClass != other?.javaClass -> false
        else -> {
          other as Params
          if (responsible != other.responsible) return false
          true
        }
      }
    }

    override fun hashCode(): Int = responsible?.hashCode() ?: 0

    override fun toString(): String = "Params{responsible=" + responsible + "}"
  }
}
