/*
 * Groups a fixed app version string and OS name with the running Android release and a Server
 * holding the given address and port, all listed by toString.
 */
package com.elralix.android.tracker.util

import android.os.Build
import androidx.annotation.Keep

/**
 * Stores information about the device.
 */
@Keep
class DeviceInfo(address: String, port: Int) {
    val version: String = "3.15.0 (111)"
    val os: String = "Android"
    val os_version: String = Build.VERSION.RELEASE
    val server = Server(address, port)

    override fun toString(): String {
        return "DeviceInfo(version='$version', os='$os', osVersion='$os_version', server=$server)"
    }

    /**
     * Declared inner, so each Server also holds a reference to its enclosing DeviceInfo.
     */
    @Keep
    inner class Server(val address: String, val port: Int) {
        override fun toString(): String {
            return "Server(address='$address', port=$port)"
        }
    }
}
