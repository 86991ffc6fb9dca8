/*
 * Finds the one enum constant with the given code and throws IllegalArgumentException when none
 * match, or more than one.
 */
@file:JvmName("CodeableKt")

package com.elralix.android.tracker.common.entity

inline fun <reified T> fromCode(code: Int): T
    where T : Enum<T>, T : Codeable =
    enumValues<T>().singleOrNull { it.code == code }
        ?: throw IllegalArgumentException(
            "Unknown type code $code for ${enumValues<T>()}"
        )
