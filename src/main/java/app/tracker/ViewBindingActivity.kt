package app.tracker

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.elralix.xgps.tracker.R

/**
 * A screen bound through a view binding that reports problems in its status text (the TextView
 * with id statusText), or in a toast when the layout has none.
 */
open class ViewBindingActivity : BaseActivity() {

    fun showStatusText(@StringRes resId: Int) {
        val statusText = findViewById<TextView?>(R.id.statusText)
        if (statusText == null) {
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
            return
        }
        statusText.setText(resId)
        statusText.visibility = View.VISIBLE
    }
}
