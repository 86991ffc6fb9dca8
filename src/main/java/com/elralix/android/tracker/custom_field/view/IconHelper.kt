/*
 * Builds Glide requests for avatar and place icons and maps numeric icon ids to drawable
 * resources. The builder form of fillIcon picks the source: a non-empty file name is loaded as a
 * Glide model string, and anything else loads the local drawable resource. Both paths share the
 * listener, cross-fade and crop settings. The ImageView overload starts that request at once,
 * while callers of the builder form must call into themselves. The context and corner radius are
 * read once, when the object is first used.
 */
package com.elralix.android.tracker.custom_field.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.tracker.LISTENER
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransform
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.elralix.xgps.tracker.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object IconHelper : KoinComponent {

    /**
     * Resolved from Koin when the object is initialised, so Koin must already be started before
     * any member of IconHelper is touched.
     */
    private val ctx: Context = this.get()

    /**
     * Read once and truncated to whole pixels; it only affects the non-circular crop.
     */
    private val roundingInPixels = ctx.resources.getDimension(R.dimen.list_avatar_rounding).toInt()

    fun fillIcon(
        avatar: ImageView,
        @DrawableRes imageRes: Int,
        avatarFileName: String?,
        circle: Boolean,
        requestManager: RequestManager,
    ): Boolean {
        // The request only starts with into; the returned flag passes straight through.
        val (isUrl, loader) = fillIcon(imageRes, avatarFileName, circle, requestManager)
        loader.into(avatar)
        return isUrl
    }

    fun fillIcon(
        @DrawableRes imageRes: Int,
        avatarFileName: String?,
        circle: Boolean,
        requestManager: RequestManager,
    ): Pair<Boolean, RequestBuilder<Drawable>> {
        val options = RequestOptions()
            .run {
                // Circle mode crops to a circle. Otherwise the image is center-cropped first and
                // then has its corners rounded, in that order, so the rounding applies to the
                // cropped frame.
                if (circle)
                    transform(CircleCropTransform())
                else
                    transform(CenterCropTransform(), RoundedCornersTransform(roundingInPixels))
            }

        val isUrl: Boolean
        // Both null and empty names fall back to the resource, and isUrl records which branch ran:
        // "" gives false, while "a.jpg" gives true.
        val requestBuilder = if (!avatarFileName.isNullOrEmpty()) {
            isUrl = true
            requestManager.load(avatarFileName)
        } else {
            isUrl = false
            requestManager.load(ctx.resources.getDrawable(imageRes))
        }
            .listener(LISTENER)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)

        return isUrl to requestBuilder
    }

    /**
     * Null, or an id without an entry such as 0 or 31, yields the default employee icon.
     */
    fun getEmployeeImageRes(iconId: Int?): Int =
        employeeIconIdToRes[iconId] ?: R.drawable.employee_icon_default

    /**
     * Place ids run from 1 to 36; null or any other value yields the default place icon.
     */
    fun getPlaceImageRes(iconId: Int?): Int =
        placeIconIdToRes[iconId] ?: R.drawable.place_icon_default

    /**
     * A set icon id wins over a file name. For example, iconId 5 with a name returns null, so
     * fillIcon then uses the resource. The file name is passed through only when iconId is null.
     */
    fun avatarPath(iconId: Int?, avatarFileName: String?): String? =
        if (iconId != null) null else avatarFileName

    private val defaultEmployeeRes = R.drawable.employee_icon_default

    private val defaultPlaceRes = R.drawable.place_icon_default

    private val placeIconIdToRes = mapOf(
        1 to R.drawable.place_icon_1,
        2 to R.drawable.place_icon_2,
        3 to R.drawable.place_icon_3,
        4 to R.drawable.place_icon_4,
        5 to R.drawable.place_icon_5,
        6 to R.drawable.place_icon_6,
        7 to R.drawable.place_icon_7,
        8 to R.drawable.place_icon_8,
        9 to R.drawable.place_icon_9,
        10 to R.drawable.place_icon_10,
        11 to R.drawable.place_icon_11,
        12 to R.drawable.place_icon_12,
        13 to R.drawable.place_icon_13,
        14 to R.drawable.place_icon_14,
        15 to R.drawable.place_icon_15,
        16 to R.drawable.place_icon_16,
        17 to R.drawable.place_icon_17,
        18 to R.drawable.place_icon_18,
        19 to R.drawable.place_icon_19,
        20 to R.drawable.place_icon_20,
        21 to R.drawable.place_icon_21,
        22 to R.drawable.place_icon_22,
        23 to R.drawable.place_icon_23,
        24 to R.drawable.place_icon_24,
        25 to R.drawable.place_icon_25,
        26 to R.drawable.place_icon_26,
        27 to R.drawable.place_icon_27,
        28 to R.drawable.place_icon_28,
        29 to R.drawable.place_icon_29,
        30 to R.drawable.place_icon_30,
        31 to R.drawable.place_icon_31,
        32 to R.drawable.place_icon_32,
        33 to R.drawable.place_icon_33,
        34 to R.drawable.place_icon_34,
        35 to R.drawable.place_icon_35,
        36 to R.drawable.place_icon_36,
    )

    private val employeeIconIdToRes = mapOf(
        1 to R.drawable.employee_icon_1,
        2 to R.drawable.employee_icon_2,
        3 to R.drawable.employee_icon_3,
        4 to R.drawable.employee_icon_4,
        5 to R.drawable.employee_icon_5,
        6 to R.drawable.employee_icon_6,
        7 to R.drawable.employee_icon_7,
        8 to R.drawable.employee_icon_8,
        9 to R.drawable.employee_icon_9,
        10 to R.drawable.employee_icon_10,
        11 to R.drawable.employee_icon_11,
        12 to R.drawable.employee_icon_12,
        13 to R.drawable.employee_icon_13,
        14 to R.drawable.employee_icon_14,
        15 to R.drawable.employee_icon_15,
        16 to R.drawable.employee_icon_16,
        17 to R.drawable.employee_icon_17,
        18 to R.drawable.employee_icon_18,
        19 to R.drawable.employee_icon_19,
        20 to R.drawable.employee_icon_20,
        21 to R.drawable.employee_icon_21,
        22 to R.drawable.employee_icon_22,
        23 to R.drawable.employee_icon_23,
        24 to R.drawable.employee_icon_24,
        25 to R.drawable.employee_icon_25,
        26 to R.drawable.employee_icon_26,
        27 to R.drawable.employee_icon_27,
        28 to R.drawable.employee_icon_28,
        29 to R.drawable.employee_icon_29,
        30 to R.drawable.employee_icon_30,
    )
}
