/*
 * Marker type for big-text custom field definitions; it adds nothing to CustomField.
 */
package com.elralix.android.tracker.entity.custom.field.bigtext

import com.elralix.android.tracker.entity.custom.field.CustomField

class BigTextCustomField : CustomField()
