package app.tracker

import com.elralix.xgps.tracker.R

/**
 * The attribute sets of the app's custom views, as declared in res/values.
 */
object StyleableIds {

    /**
     * offHint, offTitle, onHint, onTitle: indices 0 to 3.
     */
    @JvmField
    val attrIdsOptionsSwitchItemView: IntArray = R.styleable.OptionsSwitchItemView
}
