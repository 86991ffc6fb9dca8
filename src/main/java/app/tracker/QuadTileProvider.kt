/*
 * Produces a map tile by stitching together the four next-zoom tiles a wrapped TileProvider
 * returns for it. getTile decodes the four children in parallel on the IO dispatcher and blocks
 * its calling thread until all of them finish. It then draws them into one bitmap twice the child
 * size and returns it PNG-encoded.
 */
package app.tracker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class QuadTileProvider(val provider: TileProvider, private val minZoom: Int, private val maxZoom: Int) : TileProvider
{
    // Thread pool used to decode the child tiles in parallel
    private val scope = CoroutineScope(Dispatchers.IO)

    private val paint = Paint()

    // isIncomplete is true when any corner is null; recycleAll frees whichever bitmaps are
    // present.
    private class TileQuad { @Volatile var topLeft: Bitmap? = null; @Volatile var bottomLeft: Bitmap? = null; @Volatile var topRight: Bitmap? = null; @Volatile var bottomRight: Bitmap? = null; val isIncomplete: Boolean get() = topLeft == null || bottomLeft == null || topRight == null || bottomRight == null; fun recycleAll() { listOf(topLeft, bottomLeft, topRight, bottomRight).forEach { it?.recycle() } } }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile?
    {
        // Both bounds are inclusive.
        if (zoom < minZoom || zoom > maxZoom) return null

        // Tile (3, 5) at zoom 10 covers children (6, 10), (6, 11), (7, 10) and (7, 11) at zoom 11.
        val x = x * 2; val y = y * 2
        val quad = TileQuad()

        // Fetch all four child tiles
        runBlocking {
            val defTL = decodeAsync(provider.getTile(x, y, zoom + 1))
            val defBL = decodeAsync(provider.getTile(x, y + 1, zoom + 1))
            val defTR = decodeAsync(provider.getTile(x + 1, y, zoom + 1))
            val defBR = decodeAsync(provider.getTile(x + 1, y + 1, zoom + 1))

            // All four decodes start before the first await, so they overlap; a null Deferred
            // means the provider had no tile.
            quad.topLeft     = defTL?.await()
            quad.bottomLeft  = defBL?.await()
            quad.topRight    = defTR?.await()
            quad.bottomRight = defBR?.await()
        }

        // If any are missing, abort
        if (quad.isIncomplete) return null

        // Each child is placed by the top-left child's size, so 256-pixel children give a 512 by
        // 512 tile.
        val width = quad.topLeft!!.width
        val height = quad.topLeft!!.height

        val mergedWidth = width * 2
        val mergedHeight = height * 2

        val merged = Bitmap.createBitmap(mergedWidth, mergedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(merged)

        canvas.drawBitmap(quad.topLeft!!, 0f, 0f, paint)
        canvas.drawBitmap(quad.bottomLeft!!, 0f, height.toFloat(), paint)
        canvas.drawBitmap(quad.topRight!!, width.toFloat(), 0f, paint)
        canvas.drawBitmap(quad.bottomRight!!, width.toFloat(), height.toFloat(), paint)

        quad.recycleAll()

        val out = ByteArrayOutputStream()
        merged.compress(Bitmap.CompressFormat.PNG, 100, out)

        return Tile(mergedWidth, mergedHeight, out.toByteArray())
    }

    // Null when there is no tile; otherwise the Deferred yields null if the tile has no data or
    // decoding fails.
    private fun decodeAsync(tile: Tile?): Deferred<Bitmap?>? = if (tile != null) scope.async { val data = tile.data ?: return@async null; BitmapFactory.decodeByteArray(data, 0, data.size) } else null
}
