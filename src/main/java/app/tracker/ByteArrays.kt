package app.tracker

import common.toControlList

/**
 * The server's controls payload (PreferenceStorage.controls, SERVICE_CONTROLS_CHANGED extra), decoded
 * by the one decoder, common.toControlList, that the map uses too.
 */
object ByteArrays {
    fun toControls(bytes: ByteArray): List<common.Control> = bytes.toControlList()
}

/** The status feature: while the server sends it, the status list is not blocked. */
typealias ControlBlockedFilter = common.StatusControl
