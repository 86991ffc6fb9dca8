/*
 * Holds the optional settings block of a UI config payload; each link stays null when absent.
 */
package com.elralix.android.tracker.api.call.config

open class ConfigData {

    /**
     * Null when no settings were sent, and ConfigResponse then stores nothing.
     */
    var settings: Settings? = null

    class Settings {
        var privacyPolicyLink: String? = null
        var tos: String? = null


        override fun toString(): String {
            return "Settings(privacyPolicyLink=$privacyPolicyLink, tos=$tos)"
        }

    }

    override fun toString(): String {
        return "ConfigData(settings=$settings)"
    }

}
