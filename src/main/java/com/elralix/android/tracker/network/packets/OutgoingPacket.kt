/*
 * Contract for packets that serialize themselves into a ChannelBuffer for sending.
 */
package com.elralix.android.tracker.network.packets

import org.jboss.netty.buffer.ChannelBuffer

interface OutgoingPacket {
    fun write(): ChannelBuffer
}
