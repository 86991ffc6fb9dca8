package app.tracker

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

/**
 * A Glide URL whose cache key leaves out the access-token query parameters, so one file is cached
 * once even though each download link carries a fresh token.
 */
class GlideNoTokenUrl(private val url: String) : GlideUrl(url) {
    override fun getCacheKey(): String {
        val uri = Uri.parse(url)
        if (uri.query == null) return url
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name.contains("token", ignoreCase = true)) continue
            for (value in uri.getQueryParameters(name)) builder.appendQueryParameter(name, value)
        }
        return builder.build().toString()
    }
}
