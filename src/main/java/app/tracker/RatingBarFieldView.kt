/*
 * Form row for a rating field: bindRest sizes the bar to the field's maximum in whole steps and
 * shows the stored rating, and onRatingChanged writes user ratings back into the local field
 * values. The listener is detached while the bar is set up or reset, and setFocusableState turns
 * the bar into a read-only indicator when the row is not focusable.
 */
package app.tracker

import android.view.View
import android.widget.RatingBar
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.ratingbar.RatingBarField
import com.elralix.android.tracker.task.entity.form.ratingbar.RatingBarValue
import com.elralix.xgps.tracker.R

/**
 * Rating row: whole stars from 1 to the field's maximum.
 */
class RatingBarFieldView(view: View, localFieldValues: LocalFieldValues) :
    BaseFormFieldView(view, localFieldValues), RatingBar.OnRatingBarChangeListener {

    private val ratingBar: RatingBar = view.findViewById(R.id.ratingBar)

    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {
        field as RatingBarField
        ratingBar.onRatingBarChangeListener = null
        ratingBar.numStars = field.maxValue
        ratingBar.max = field.maxValue
        ratingBar.stepSize = 1f
        ratingBar.rating = ((value as RatingBarValue?)?.value ?: 0).toFloat()
        ratingBar.onRatingBarChangeListener = this
    }

    override fun setFocusableState(focusable: Boolean) {
        super.setFocusableState(focusable)
        ratingBar.setIsIndicator(!focusable)
    }

    override fun resetSelection() {
        ratingBar.onRatingBarChangeListener = null
        ratingBar.rating = 0f
        ratingBar.onRatingBarChangeListener = this
    }

    override fun onRatingChanged(bar: RatingBar, rating: Float, fromUser: Boolean) {
        val field = field ?: return
        if (!fromUser) return
        val value = value as RatingBarValue? ?: RatingBarValue().also { localFieldValues.values[field.id] = it }
        // Whole stars are stored as an Int, and 0 becomes null: a rating of 3.0 stores 3, while
        // clearing to 0 leaves no value.
        value.value = rating.toInt().takeIf { it > 0 }
        field.wasEdited = true
        onValueChanged()
    }
}
