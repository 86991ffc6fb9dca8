package com.elralix.android.tracker.custom_field.view

import androidx.annotation.DrawableRes

/**
 * One person of a [MultiAvatarComponent]: the name and the icon or avatar to show.
 */
data class Entry(
    val text: String,
    @DrawableRes val iconImageRes: Int,
    val avatarFileName: String?,
)
