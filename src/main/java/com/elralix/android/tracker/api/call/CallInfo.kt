package com.elralix.android.tracker.api.call

/**
 * Identifies one API call: its path and the id the response carries back.
 */
data class CallInfo(val path: String, val id: Int)
