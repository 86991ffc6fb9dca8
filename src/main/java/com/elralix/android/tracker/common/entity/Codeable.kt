package com.elralix.android.tracker.common.entity

/**
 * Object with integer code.
 */
interface Codeable {
    /**
     * Numeric value used by fromCode to map back to an enum constant.
     */
    val code: Int
}
