/*
 * Enumerates the custom field kinds, pairing each with a numeric code for Codeable and with the
 * CustomField subclass that CustomField.type finds by class. The constant names match the JSON
 * type names used by the subtype annotations.
 */
package com.elralix.android.tracker.entity.custom.field

import com.elralix.android.tracker.common.entity.Codeable
import com.elralix.android.tracker.entity.custom.field.bigtext.BigTextCustomField
import com.elralix.android.tracker.entity.custom.field.decimal.DecimalCustomField
import com.elralix.android.tracker.entity.custom.field.email.EmailCustomField
import com.elralix.android.tracker.entity.custom.field.employee.EmployeeCustomField
import com.elralix.android.tracker.entity.custom.field.employee.MultiEmployeeCustomField
import com.elralix.android.tracker.entity.custom.field.file.FileCustomField
import com.elralix.android.tracker.entity.custom.field.image.ImageCustomField
import com.elralix.android.tracker.entity.custom.field.integer.IntegerCustomField
import com.elralix.android.tracker.entity.custom.field.phone.PhoneCustomField
import com.elralix.android.tracker.entity.custom.field.text.TextCustomField
import com.elralix.android.tracker.entity.custom.field.unknown.UnknownCustomField

/**
 * Each fieldClass should appear once, since the reverse lookup takes the first entry whose class
 * matches; codes run from 1 to 10, and -1 belongs to the fallback.
 */
enum class CustomFieldType(
    override val code: Int,
    val fieldClass: Class<out CustomField?>
) : Codeable {
    // Fallback for field types that are not recognized.
    _unknown(-1, UnknownCustomField::class.java),

    text(1, TextCustomField::class.java),
    bigtext(2, BigTextCustomField::class.java),
    email(3, EmailCustomField::class.java),
    phone(4, PhoneCustomField::class.java),
    decimal(5, DecimalCustomField::class.java),
    integer(6, IntegerCustomField::class.java),
    employee(7, EmployeeCustomField::class.java),
    file(8, FileCustomField::class.java),
    image(9, ImageCustomField::class.java),
    multi_employee(10, MultiEmployeeCustomField::class.java),
}
