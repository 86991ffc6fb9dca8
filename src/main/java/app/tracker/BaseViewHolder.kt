package app.tracker

import android.view.View

/**
 * Row holder with a click listener and a distance row (see TaskViewHolder); base of the
 * checkpoint and place rows.
 */
open class BaseViewHolder(view: View, listener: TaskListener?) : TaskViewHolder(view, listener)
