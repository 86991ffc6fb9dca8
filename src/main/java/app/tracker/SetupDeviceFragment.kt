/*
 * Onboarding screen with two buttons: one opens a JavaScript-enabled web view at UrlProvider's
 * address, the other finishes onboarding through the host OnboardingActivity. On Android 13 or
 * newer, each start asks for image-reading permission if it is not yet granted.
 */
package app.tracker

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.elralix.android.tracker.activity.WebViewActivity
import com.elralix.android.tracker.onboarding.OnboardingActivity
import com.elralix.xgps.tracker.R

internal class SetupDeviceFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated unattached so the fragment manager adds it; the casts throw if either id is
        // missing or is not a MaterialButton.
        return inflater.inflate(R.layout.fragment_setup_device, container, false).also { v ->
            (v.findViewById<View?>(R.id.instructionButton) as MaterialButton).setOnClickListener(this::onInstructionsClicked)
            (v.findViewById<View?>(R.id.exitButton) as MaterialButton).setOnClickListener(this::onExitClicked)
        }
    }

    private fun onInstructionsClicked(v : View) = openInstructions()

    private fun onExitClicked(v : View) {
        (activity as OnboardingActivity).finishOnboarding()
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart means the request repeats every time the screen becomes visible while
        // permission is still denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    android.Manifest.permission.READ_MEDIA_IMAGES) !=
                PackageManager.PERMISSION_GRANTED) {
                ConfirmDialogs.requestReadMediaImagesPermission(requireContext())
            }
        }
    }

    private fun openInstructions() {
        // Extras are keyed "URL" and "WITH_JAVASCRIPT"; the receiving activity sees them only
        // under those names.
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("URL", UrlProvider.url())
        intent.putExtra("WITH_JAVASCRIPT", true)
        startActivity(intent)
    }
}
