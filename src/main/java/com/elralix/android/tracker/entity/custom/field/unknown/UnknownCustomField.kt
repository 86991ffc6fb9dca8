package com.elralix.android.tracker.entity.custom.field.unknown

import com.elralix.android.tracker.entity.custom.field.CustomField

/**
 * Custom field whose type the app does not know.
 * @see [com.elralix.android.tracker.entity.custom.field.CustomFieldType]
 * */
internal class UnknownCustomField : CustomField()
