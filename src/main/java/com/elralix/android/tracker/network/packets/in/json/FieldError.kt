/*
 * Holds one server-reported form field error: field id, code and message.
 */
package com.elralix.android.tracker.network.packets.`in`.json

data class FieldError(val fieldId: String, val code: Int, val error: String)
