/*
 * Builds an alert dialog whose message is the stored terms text rendered from HTML in compact
 * mode, with an OK button that only closes it.
 */
package app.tracker

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

/**
 * Shows the terms of use the server sent (HTML).
 */
class TermsDialog : DialogFragment() {

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * The text is read each time the dialog is created, so a recreated dialog shows the terms
     * stored at that moment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.termsOfUse)
            .setMessage(HtmlCompat.fromHtml(preferenceStorage.termsOfUse, HtmlCompat.FROM_HTML_MODE_COMPACT))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
