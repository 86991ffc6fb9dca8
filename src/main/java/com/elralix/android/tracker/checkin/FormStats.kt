/*
 * Holds a mutable map from integer keys to per-form statistic entries.
 */
package com.elralix.android.tracker.checkin

import androidx.annotation.Keep

@Keep
data class FormStats(@Keep val stats: MutableMap<Int, FormStatsEntry>)
