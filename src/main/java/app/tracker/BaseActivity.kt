package app.tracker

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/**
 * The base of the app's screens: shows dialog fragments by tag, toggles an empty-content
 * placeholder, and gives subclasses hooks to refresh and to release what they hold.
 */
open class BaseActivity : AppCompatActivity() {

    private var placeholder: View? = null

    /**
     * Shows the dialog unless one with the same tag is already shown, and only while the state
     * can still change.
     */
    fun showFragment(fragment: DialogFragment, tag: String) {
        val fm = supportFragmentManager
        // After onSaveInstanceState, show() would commit into a saved state and throw. The dialog
        // is dropped, not queued, and a second dialog with the same tag is never stacked.
        if (fm.isStateSaved || fm.findFragmentByTag(tag) != null) return
        fragment.show(fm, tag)
    }

    /**
     * Shows or hides the view with id "placeholder" in the content, if the layout has one.
     */
    fun setPlaceholder(show: Boolean) {
        // The view is cached once found. When the layout has none, every call looks it up again
        // and does nothing.
        val view = placeholder ?: findViewById<View?>(PLACEHOLDER_ID)?.also { placeholder = it } ?: return
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun clearPlaceholder() = setPlaceholder(false)

    fun showMessage(message: Int) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    open fun refreshContent() {}

    protected open fun releaseResources() {}

    override fun onDestroy() {
        // Subclasses release what they hold before the framework's own destroy steps run.
        releaseResources()
        super.onDestroy()
    }

    private companion object {
        val PLACEHOLDER_ID = com.elralix.xgps.tracker.R.id.placeholder
    }
}
