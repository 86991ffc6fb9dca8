/*
 * Case-insensitive substring test on a nullable string in the default locale; a null receiver
 * returns false.
 */
@file:JvmName("WithCustomFieldsKt")

package com.elralix.android.tracker.entity.custom

import java.util.Locale

fun String?.containsIgnoreCase(string: String): Boolean { return (this ?: return false).lowercase(Locale.getDefault())
        .contains(string.lowercase(Locale.getDefault())) }
