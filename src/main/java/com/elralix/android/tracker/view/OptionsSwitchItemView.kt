/*
 * Builds a settings row by inflating a layout with a title, a hint and a switch, then adding it as
 * a child of this ConstraintLayout. The title and hint texts come from four resource ids read from
 * XML attributes. The off pair is shown first, and each checked change swaps in the matching pair
 * before passing the event on to onSwitchClickListener. setCustomCheckedChangeListener replaces
 * that internal listener, so after it is called the texts no longer follow the switch.
 */
package com.elralix.android.tracker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.tracker.StyleableIds
import com.elralix.xgps.tracker.R

class OptionsSwitchItemView(
  ctx: Context,
  attrs: AttributeSet,
) : ConstraintLayout(ctx, attrs) {

  lateinit var view: View

  var onTitleResId: Int = 0
  var offTitleResId: Int = 0
  var onHintResId: Int = 0
  var offHintResId: Int = 0

  lateinit var switch: SwitchCompat
  var onSwitchClickListener: CompoundButton.OnCheckedChangeListener? = null

  init {
    initView(attrs)
  }

  private fun initView(attrs: AttributeSet?) {
    view = View.inflate(context, R.layout.view_options_switch_item, null)

    attrs?.also {
      val typedAttrs = context.obtainStyledAttributes(it, StyleableIds.attrIdsOptionsSwitchItemView)
      // Indices are positions in StyleableIds.attrIdsOptionsSwitchItemView. A missing attribute
      // yields 0, which the later > 0 checks treat as unset.
      onTitleResId = typedAttrs.getResourceId(3, 0)
      offTitleResId = typedAttrs.getResourceId(1, 0)
      onHintResId = typedAttrs.getResourceId(2, 0)
      offHintResId = typedAttrs.getResourceId(0, 0)
      typedAttrs.recycle()
    }

    // The initial text assumes the unchecked state; only an actual checked change later swaps in
    // the on pair.
    if (offTitleResId > 0) {
      view.findViewById<TextView>(R.id.optionsSwitchTitle).text = context.getString(offTitleResId)
    }

    if (offHintResId > 0) {
      view.findViewById<TextView>(R.id.optionsSwitchHint).text = context.getString(offHintResId)
    }

    initSwitch()

    addView(view)
  }

  private fun initSwitch() {
    // Give the switch a newly generated view id before keeping a reference to it
    val newId = View.generateViewId()
    // A unique id keeps several rows in one hierarchy from sharing R.id.optionsSwitch; the next
    // lookup finds the same switch under its new id.
    view.findViewById<SwitchCompat>(R.id.optionsSwitch).id = newId
    switch = view.findViewById(newId)
    bindSwitchListener()
  }

  private fun bindSwitchListener() {
    switch.setOnCheckedChangeListener { btn, isChecked ->
      onSwitchChecked(btn, isChecked)
    }
  }

  private fun onSwitchChecked(btn: CompoundButton, isChecked: Boolean) {
    // Texts are updated before the external listener runs, so that listener already sees the new
    // title and hint.
    setTitleAndHint(isChecked)
    onSwitchClickListener?.onCheckedChanged(btn, isChecked)
  }

  /**
   * Clicks on the inflated container go to the listener, while the switch keeps its own checked
   * handling.
   */
  fun setOnItemClickListener(listener: View.OnClickListener) {
    view.findViewById<View>(com.karumi.dexter.R.id.container).setOnClickListener(listener)
  }

  /**
   * The next checked change overwrites this text if the hint id for the new state is set.
   */
  fun setHintText(text: String) {
    view.findViewById<TextView>(R.id.optionsSwitchHint).text = text
  }

  /**
   * Replaces the internal listener, so setTitleAndHint and onSwitchClickListener are no longer
   * called.
   */
  fun setCustomCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
    switch.setOnCheckedChangeListener(listener)
  }

  fun setChecked(state: Boolean) {
    switch.isChecked = state
  }

  /**
   * Ids of 0 leave the current text in place. For example, if onHintResId is 0, checking the
   * switch keeps the off hint.
   */
  fun setTitleAndHint(isCheck: Boolean) {
    val titleResId = if (isCheck) onTitleResId else offTitleResId
    val hintResId = if (isCheck) onHintResId else offHintResId

    if (titleResId > 0) {
      view.findViewById<TextView>(R.id.optionsSwitchTitle).text = context.getString(titleResId)
    }

    if (hintResId > 0) {
      view.findViewById<TextView>(R.id.optionsSwitchHint).text = context.getString(hintResId)
    }
  }
}
