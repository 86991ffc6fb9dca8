/*
 * Holds protocol version numbers and helpers that write length-prefixed JSON and strings into an
 * outgoing ChannelBuffer.
 */
package com.elralix.android.tracker.network.packets

import app.tracker.JsonMappers
import org.jboss.netty.buffer.ChannelBuffer
import com.fasterxml.jackson.core.JsonProcessingException

object ElralixProtocol {
    const val PROTOCOL_VERSION = 16
    /**
     * The decoder uses this when an INIT_RESULT frame carries no version byte.
     */
    const val LOWEST_SUPPORTED_PROTOCOL_VERSION = 10

    const val PLACE_LIST_PROTOCOL_VERSION = 13
    const val FORM_TEMPLATE_LIST_PROTOCOL_VERSION = 14
    const val SEARCH_LOCATION_WITH_ENTITIES = 15

    @JvmStatic
    fun writeJson(buffer: ChannelBuffer, obj: Any?) {
        try {
            val bytes = JsonMappers.mapper.writeValueAsBytes(obj)
            // The 2-byte length holds at most 65535, so larger JSON fails with
            // IllegalArgumentException before anything is written to the buffer.
            require(bytes.size <= 65535) { "Invalid value length" }
            buffer.writeShort(bytes.size)
            buffer.writeBytes(bytes)
        } catch (e: JsonProcessingException) {
            throw RuntimeException(e)
        }
    }

    private fun writeLongByteArrayCompat(buffer: ChannelBuffer, bytes: ByteArray) {
        if (bytes.size <= 65534) {
            // fits into short
            buffer.writeShort(bytes.size)
        } else {
            // 65535 marks that an int length follows
            buffer.writeShort(65535)
            // Example: 70000 bytes are written as FF FF, then 00 01 11 70, then the bytes
            // themselves. 65534 bytes need only the short.
            buffer.writeInt(bytes.size)
        }
        buffer.writeBytes(bytes)
    }

    @JvmStatic
    fun writeLongString(buffer: ChannelBuffer, message: String) {
        // The length counts UTF-8 bytes, not characters.
        val bytes = message.toByteArray(Charsets.UTF_8)
        writeLongByteArrayCompat(buffer, bytes)
    }
}
