/*
 * Phone field definition that adds nothing to the base field.
 */
package com.elralix.android.tracker.entity.custom.field.phone

import com.elralix.android.tracker.entity.custom.field.CustomField

class PhoneCustomField() : CustomField()
