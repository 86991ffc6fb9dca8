/*
 * Applies a server update of the status listing and of the current status to stored preferences.
 * The packet is itself a StatusInfoBundle: a non-empty one is copied and compared with the stored
 * bundle. lastChange supplies the new current status id and its change time. Each detected change
 * is saved, and a local broadcast tells listeners whether the listing changed. When its label can
 * be found, the service is given the new status.
 */
package com.elralix.android.tracker.network.packets.`in`.json

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.tracker.Logger
import com.elralix.android.commons.entity.status.StatusHistoryEntry
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.status.StatusInfoBundle
import com.elralix.android.tracker.storage.PreferenceStorage

class StatusInfoBundlePacket : StatusInfoBundle(), IncomingPacket {

    var lastChange: StatusHistoryEntry? = null

    override fun execute(dataSender: BinaryDataSender) {

        var listingChanged = false

        Logger.log("$this")

        val service = dataSender.service

        val storage = dataSender.getKoin().get<PreferenceStorage>()

        // An empty bundle becomes null, so "no statuses" and no stored bundle compare as equal.
        val newStatusBundle = if (isEmpty()) null else StatusInfoBundle(this)

        val statusBundle = storage.statusBundle
        if (!equals(newStatusBundle, statusBundle)) {
            Logger.log(
                "Status bundle changed from %s to %s",
                statusBundle,
                newStatusBundle
            )
            storage.statusBundle = newStatusBundle
            listingChanged = true
        }

        // Set when either the status listing or the current status changed
        var changed = listingChanged
        val newStatusId = if (lastChange != null) lastChange!!.newStatusId else null
        val currentStatusId = storage.currentStatusId
        val changeTime = if (lastChange == null) 0L else lastChange!!.changed.millis
        // A status change older than the stored last change time is ignored, so an out-of-order
        // packet cannot roll the status back. With no lastChange, the time is 0 and the new id
        // (null) applies only if the stored time is 0 or less.
        if (!equals(newStatusId, currentStatusId)
            && storage.lastStatusChangeTime <= changeTime
        ) {
            Logger.log(
                "Status id changed from %s to %s",
                currentStatusId,
                newStatusId
            )
            storage.changeStatus(newStatusId, changeTime)
            changed = true
        }

        if (changed && service != null) {
            LocalBroadcastManager.getInstance(service)
                .sendBroadcast(Intent("com.elralix.xgps.tracker.SUPERVISOR_STATUS_CHANGED").apply {
                    putExtra("status_listing_changed", listingChanged)
                })
        }

        // The label is pushed only when a previous status id existed. Going from no status to one
        // updates storage and broadcasts, but does not call setStatus.
        if (changed && currentStatusId != null && newStatusBundle != null && newStatusId != null) {
            val newStatus = newStatusBundle.getStatusById(newStatusId)
            newStatus?.label?.let { label ->
                service!!.setStatus(label)
            }
        }
    }

    override fun toString() = "StatusInfoBundlePacket{" +
            "lastChange=" + lastChange +
            "}" + super.toString()

    companion object {
        // Null-safe equality check
        private fun equals(first: Any?, second: Any?): Boolean =
            if (first == null) second == null else first == second
    }
}
