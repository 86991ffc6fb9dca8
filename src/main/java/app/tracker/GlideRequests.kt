package app.tracker

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Shared Glide listener of the field and list images: logs failed loads and lets Glide go on with
 * its own error handling.
 */
@JvmField
val LISTENER: RequestListener<Drawable> = object : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        Logger.log("Image load failed for %s: %s", model, e)
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean =
        false
}

/**
 * The common options of a thumbnail request: no placeholder animation, fit into the view.
 */
fun RequestBuilder<Drawable>.prepare(): RequestBuilder<Drawable> = dontAnimate().fitCenter()

/**
 * Cross-fades the loaded image in.
 */
fun RequestBuilder<Drawable>.fade(): RequestBuilder<Drawable> = transition(DrawableTransitionOptions.withCrossFade())
