/*
 * Builds a yes-or-no dialog in which only the positive button acts, by calling sendSos; the
 * negative button has no listener and only closes the dialog.
 */
package app.tracker

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.elralix.android.tracker.TrackingService
import com.elralix.xgps.tracker.R

/**
 * Asks before sending an SOS; Yes sends the SOS event through the running tracking service.
 */
class SosDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sosDialogTitle)
            .setMessage(R.string.sosDialogText)
            .setPositiveButton(R.string.yes) { _, _ -> sendSos() }
            .setNegativeButton(R.string.no, null)
            .create()

    private fun sendSos() {
        // Without a running service instance, Yes sends nothing and shows no toast; the dialog
        // still closes.
        val service = TrackingService.instance ?: return
        service.locator.sendEvent(EventType.sos, null)
        Toast.makeText(requireContext(), R.string.sosSent, Toast.LENGTH_SHORT).show()
    }
}
