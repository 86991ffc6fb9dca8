package app.tracker

import android.view.View
import androidx.annotation.IdRes

/**
 * The descendant with this id; it must exist.
 */
fun <T : View> View.findChildView(@IdRes id: Int): T = findViewById<T>(id)!!

/**
 * Null, empty and blank text all count as empty.
 */
fun CharSequence?.isEmptyText(): Boolean = this == null || this.isBlank()
