package app.tracker

import androidx.fragment.app.DialogFragment

abstract class FormFragmentBase: DialogFragment() {
    /**
     * The layout is applied again each time onResume runs.
     */
    override fun onResume() {
        super.onResume()
        DeviceIdFormatter.applyLayout(requireDialog(), requireContext(), getDialogWidthDp())
    }

    protected abstract fun getDialogWidthDp(): Int
}
