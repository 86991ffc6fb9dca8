package app.tracker

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import org.koin.core.context.GlobalContext

/**
 * Small UI helpers.
 */
object UiUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the block on the main thread: at once when already there, else posted.
     */
    @JvmStatic
    fun runOnMainThread(context: Context, block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** Density-independent pixels to pixels, with the display's density. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** The raw image resource drawn at sizePx x sizePx in one colour (its alpha kept). */
    @JvmStatic
    fun createTintedIcon(resId: Int, color: Int, sizePx: Int): Bitmap {
        val resources = GlobalContext.get().get<Context>().resources
        val source = resources.openRawResource(resId).use { BitmapFactory.decodeStream(it) }
        val icon = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        Canvas(icon).drawBitmap(source, null, Rect(0, 0, sizePx, sizePx), paint)
        return icon
    }
}
