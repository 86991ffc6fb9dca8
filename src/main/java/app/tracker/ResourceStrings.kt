package app.tracker

import android.content.Context
import androidx.annotation.StringRes

/**
 * Formats a string resource with its arguments.
 */
object ResourceStrings {
    /**
     * The arguments fill the resource's format placeholders in order.
     */
    fun format(context: Context, @StringRes res: Int, vararg args: Any?): String = context.getString(res, *args)
}
