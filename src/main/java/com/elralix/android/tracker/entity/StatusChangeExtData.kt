package com.elralix.android.tracker.entity

import androidx.annotation.Keep

/**
 * Extra data of the employee_status_change event: the status the employee picked.
 */
@Keep
data class StatusChangeExtData(val statusId: Int)
