/*
 * Pairs an integer id with a display label; equality compares both.
 */
package com.elralix.android.tracker.common.entity

data class LabeledIdentifiableEntity(
    val id: Int,
    val label: String
)
