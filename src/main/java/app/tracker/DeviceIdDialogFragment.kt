/*
 * Shows a yes/no dialog asking whether to adopt the device id, server and port passed in the
 * fragment arguments. Confirming saves a valid id and then the server and port. An invalid id is
 * reported and a long toast is shown. Declining only dismisses the dialog.
 */
package app.tracker

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceIdDialogFragment: FormFragmentBase(), KoinComponent {
  companion object Factory

  private val preferenceStorage by inject<PreferenceStorage>()

  override fun getDialogWidthDp() = 300

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val content = requireActivity().layoutInflater.inflate(R.layout.device_id_dialog, null)
    // Missing arguments fall back to empty strings, so the id that is shown and validated may be
    // empty.
    val newDeviceId = requireArguments().getString("deviceId", "")
    val serverAddress = requireArguments().getString("server", "")
    val port = requireArguments().getString("port", "")
    val currentDeviceId = preferenceStorage.deviceId
    (content.findViewById<View>(R.id.imeiView) as TextView).text = DeviceIdFormatter.format(newDeviceId)
    // The warning appears only when an id is already stored and differs from the new one. An empty
    // stored id or the same id shows no warning.
    if (currentDeviceId.isNotEmpty() && currentDeviceId != newDeviceId)
      content.findViewById<View>(R.id.newDeviceIdWarning).visibility = View.VISIBLE

    return AlertDialogWrapper.Builder(requireActivity())
        .cancelable(true)
        .customView(content, true)
        .positiveText(R.string.yes)
        .negativeText(R.string.no)
        .onPositive { d, action -> onPositiveClicked(newDeviceId, serverAddress, port, this, d, action) }
        .onNegative { d, action -> onNegativeClicked(this, d, action) }
        .build()
  }

  private fun onPositiveClicked(
    deviceId: String,
    serverAddress: String,
    port: String,
    fragment: DeviceIdDialogFragment,
    dialog: AlertDialogWrapper,
    action: DialogAction
  ) {
    // The server and port are saved only inside the valid branch, so a rejected id leads to no
    // save call here.
    if (InputValidator.isValid(deviceId)) {
      InputValidator.saveDeviceId(deviceId, dialog.context)
      InputValidator.saveServer(serverAddress, port, dialog.context)
    } else {
      // The rejected id is embedded in the reported message.
      ErrorReporter.report(Exception("NewDeviceIdDialog: not save deviceId=$deviceId"))
      Toast.makeText(fragment.requireContext(), R.string.invalidDeviceId, Toast.LENGTH_LONG).show()
    }
  }

  private fun onNegativeClicked(
    fragment: DeviceIdDialogFragment,
    dialog: AlertDialogWrapper,
    action: DialogAction
  ) {
    // Nothing is stored on this path.
    fragment.dismiss()
  }
}
