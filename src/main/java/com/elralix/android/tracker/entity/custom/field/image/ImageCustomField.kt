/*
 * Image field definition that adds nothing to the base field.
 */
package com.elralix.android.tracker.entity.custom.field.image

import com.elralix.android.tracker.entity.custom.field.CustomField

class ImageCustomField : CustomField()
