/*
 * Onboarding screen that inflates a location-permission layout, wires its continue button to the
 * hosting activity's permission request, and picks the prompt text by Android version.
 */
package app.tracker

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.elralix.android.tracker.onboarding.OnboardingActivity
import com.elralix.xgps.tracker.R

class LocationPermissionFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_location_permission,
            container,
            false
        )
        // The cast assumes the host is OnboardingActivity; any other host makes the click throw a
        // ClassCastException.
        view.findViewById<MaterialButton>(R.id.continueButton)!!.setOnClickListener {
            (activity as OnboardingActivity).requestLocationPermissions()
        }
        // Android 11 (API 30, code R) and newer show one string, while older releases show the
        // other.
        view.findChildView<TextView>(R.id.askLocationText).text = getString(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) R.string.askLocationTextForVCR
            else R.string.askLocationTextForQ
        )
        return view
    }
}
