package com.elralix.android.tracker.network.packets

import app.PacketBuffer

/**
 * A packet the client sends; write returns the complete encoded buffer.
 */
interface OutgoingPacket {
    fun write(): PacketBuffer
}
