/*
 * Records one per-form statistic: the last submit value as a Long.
 */
package com.elralix.android.tracker.checkin

import androidx.annotation.Keep

@Keep
data class FormStatsEntry(
        @Keep val lastSubmit: Long
)
