/*
 * Decimal custom field definition that adds nothing but its own toString to CustomField.
 */
package com.elralix.android.tracker.entity.custom.field.decimal

import com.elralix.android.tracker.entity.custom.field.CustomField

class DecimalCustomField : CustomField {
  constructor() : super()
  /**
   * A null id throws NullPointerException here from the !! before the base constructor runs.
   */
  constructor(id: Int?, label: String, required: Boolean, description: String)
      : super(id!!, label, required, description)

  override fun toString(): String {
    return "DecimalCustomField{" +
      "} " + super.toString()
  }
}
