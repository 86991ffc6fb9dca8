/*
 * Applies a received UI config by copying its privacy policy link and terms of use into preference
 * storage. The inherited ConfigData fields are filled from the response, and execute reads only
 * those, ignoring the call, sender and request data.
 */
package com.elralix.android.tracker.api.call.config

import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigResponse : ConfigData(), ApiResponse<Any?>, KoinComponent {

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: Any?) {
        settings?.let {
            // Resolved lazily from Koin, and only when settings are present.
            val prefs: PreferenceStorage by inject()

            // Each value is written only if non-null, so a missing field leaves the stored one
            // untouched.
            it.privacyPolicyLink?.let {
                prefs.setPrivacyPolicyLink(it)
            }
	        it.tos?.let {
                prefs.setTermsOfUse(it)
            }
        }
    }

}
