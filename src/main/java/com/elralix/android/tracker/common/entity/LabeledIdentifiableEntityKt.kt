/*
 * Joins labels with commas, showing at most 32 followed by an ellipsis.
 */
@file:JvmName("LabeledIdentifiableEntityKt")

package com.elralix.android.tracker.common.entity

fun List<LabeledIdentifiableEntity>.join(): String =
    this.joinToString(limit = 32) { it.label }
