/*
 * Employee custom field definition whose one extra setting is a Params object carrying a nullable
 * responsible flag. The full constructor builds Params from its flag, while the no-argument
 * constructor leaves params null. Equality and hashing look only at params, so two such fields
 * with different ids or labels but equal flags compare equal.
 */
package com.elralix.android.tracker.entity.custom.field.employee

import com.elralix.android.tracker.entity.custom.field.CustomField

class EmployeeCustomField : CustomField {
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
        other as EmployeeCustomField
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

  /**
   * Two Params are equal when both responsible flags are null or both hold the same Boolean.
   */
  class Params {
    var responsible: Boolean? = null

    constructor()

    constructor(responsible: Boolean) {
      this.responsible = responsible
    }

    override fun equals(other: Any?): Boolean {
      return when {
        this === other -> true
        other == null || javaClass != other.javaClass -> false
        else -> {
          other as Params
          if (responsible != null) responsible == other.responsible
          else other.responsible == null
        }
      }
    }

    override fun hashCode(): Int = responsible?.hashCode() ?: 0

    override fun toString(): String = "Params{responsible=" + responsible + "}"
  }
}
