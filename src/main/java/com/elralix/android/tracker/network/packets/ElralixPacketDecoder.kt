/*
 * Turns each incoming frame into an IncomingPacket. The first byte picks the packet kind, and the
 * rest is either parsed by hand from the buffer or handed to the shared Jackson mapper, for JSON
 * packets and API responses. Strings on the wire are an unsigned 16-bit byte length followed by
 * UTF-8 bytes. JSON payloads carry a 16-bit subtype and a length, which is 16-bit for ordinary
 * packets and 32-bit for huge ones. Unknown kinds and unknown JSON subtypes give null, so
 * OneToOneDecoder passes nothing upstream for them.
 */
package com.elralix.android.tracker.network.packets

import org.jboss.netty.buffer.ChannelBuffers
import org.jboss.netty.buffer.ChannelBufferInputStream
import app.ChatMessage
import org.jboss.netty.channel.Channel
import org.jboss.netty.channel.ChannelHandlerContext
import app.tracker.JsonMappers
import app.tracker.Logger
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder
import org.jboss.netty.buffer.ChannelBuffer
import com.fasterxml.jackson.core.type.TypeReference
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.packets.`in`.ApiResponsePacket
import com.elralix.android.tracker.network.packets.`in`.ControlsPacket
import com.elralix.android.tracker.network.packets.`in`.InitResult
import com.elralix.android.tracker.network.packets.`in`.ReceiveMessages
import com.elralix.android.tracker.network.packets.`in`.SendConfirm
import com.elralix.android.tracker.network.packets.`in`.ServerTimePacket
import com.elralix.android.tracker.network.packets.`in`.StatusRequest
import com.elralix.android.tracker.network.packets.`in`.json.ChangeAddressPacket
import com.elralix.android.tracker.network.packets.`in`.json.CheckinSubmissionResult
import com.elralix.android.tracker.network.packets.`in`.json.FormSubmissionResult
import com.elralix.android.tracker.network.packets.`in`.json.PaasFeaturesTypeIdPacket
import com.elralix.android.tracker.network.packets.`in`.json.StatusInfoBundlePacket
import com.elralix.android.tracker.network.packets.`in`.json.TaskChangedPacket
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.LinkedList

class ElralixPacketDecoder : OneToOneDecoder() {
    override fun decode(ctx: ChannelHandlerContext, channel: Channel, msg: Any): Any? {
        // Throws ClassCastException if msg is not a ChannelBuffer, and reading starts at the
        // buffer's current reader index.
        val buf: ChannelBuffer = msg as ChannelBuffer
        val packetType = buf.readByte()

        return when (packetType) {
            STATUS_REQUEST_RESPONSE -> {
                StatusRequest()
            }

            CONTROLS_PACKET -> {
                // Everything after the type byte is the controls payload, with no length field of
                // its own.
                val controlsData = ByteArray(buf.readableBytes())
                buf.readBytes(controlsData)
                ControlsPacket(controlsData)
            }

            RECEIVE_MESSAGES -> {
                // The count is one unsigned byte, so a packet holds at most 255 messages. Each
                // message is read as a 4-byte id, then an 8-byte timestamp, then a length-prefixed
                // string.
                val messagesCount = buf.readUnsignedByte().toInt()
                val messages = LinkedList<ChatMessage>()
                for (i in 0 until messagesCount) {
                    val id = buf.readInt()
                    val timestamp = buf.readLong()
                    val text: String = readString(buf)
                    messages.add(ChatMessage(id, timestamp, text, ChatMessage.Direction.INCOMING))
                }

                ReceiveMessages(messages)

            }

            SEND_CONFIRM -> {
                SendConfirm()
            }

            INIT_RESULT -> {
                // Only a marker of exactly 1 counts as recognized. The version byte is optional: a
                // frame 09 01 yields InitResult(true, 10) from the lowest supported version, while
                // 09 01 10 yields InitResult(true, 16).
                val marker = buf.readUnsignedByte().toShort()
                val protocolVersion = if (buf.readableBytes() > 0) buf.readUnsignedByte().toShort()
                    else ElralixProtocol.LOWEST_SUPPORTED_PROTOCOL_VERSION.toShort()
                InitResult(marker == 1.toShort(), protocolVersion.toInt())
            }

            JSON_PACKET -> {
                parseJsonPacket(buf, false)
            }

            API_RESPONSE -> {
                // Layout: a length-prefixed path and a 4-byte int (both go into CallInfo), a
                // 2-byte result code, one skipped byte, a 4-byte body length, then the body.
                val call = CallInfo(readString(buf), buf.readInt())
                val code = buf.readShort().toInt()
                buf.skipBytes(1)
                val bodySize = buf.readInt()
                // Moving the reader index past the body makes Netty throw
                // IndexOutOfBoundsException if fewer than bodySize bytes are present. Resetting to
                // the mark then lets the stream cover exactly the body, which is parsed later in
                // ApiResponsePacket.execute.
                buf.markReaderIndex()
                buf.readerIndex(buf.readerIndex() + bodySize)
                ApiResponsePacket(call, code, ChannelBufferInputStream(buf.apply { resetReaderIndex() }, bodySize))
            }

            HUGE_JSON_PACKET -> {
                parseJsonPacket(buf, true)
            }

            SERVER_TIME_PACKET -> {
                ServerTimePacket(buf.readLong())
            }

            else -> {
                // hexDump covers only the readable bytes after the type byte, since that byte has
                // already been consumed.
                Logger.warning("Got unknown message with type = $packetType, data: ${ChannelBuffers.hexDump(buf)}")
                null
            }
        }
    }

    companion object {
        private const val API_RESPONSE: Byte = 12
        const val API_CALL: Byte = 11

        private const val SEND_CONFIRM: Byte = 5
        private const val RECEIVE_MESSAGES: Byte = 6
        const val RECEIVE_CONFIRM: Byte = 7

        const val RECORDS_PACKET: Byte = 1
        const val STATUS_REQUEST_RESPONSE: Byte = 2
        const val SEND_MESSAGE: Byte = 4
        private const val CONTROLS_PACKET: Byte = 3

        const val INIT_PACKET: Byte = 0
        private const val INIT_RESULT: Byte = 9

        /**
         * JSON subtype codes are Ints because they are matched against the unsigned 16-bit subtype
         * read in parseJsonPacket, not against the leading type byte.
         */
        private const val TASK_CHANGED_JSON = 2
        private const val STATUS_INFO_BUNDLE_JSON = 1
        private const val CHANGE_ADDRESS_JSON = 6
        private const val FORM_SUBMISSION_RESULT = 4
        private const val CHECKIN_SUBMISSION_RESULT = 5
        private const val PAAS_FEATURES_TYPE_ID_JSON = 3

        private const val JSON_PACKET: Byte = 10
        private const val HUGE_JSON_PACKET: Byte = 13

        private const val SERVER_TIME_PACKET: Byte = 8

        private fun readString(buf: ChannelBuffer): String {
            // The unsigned short prefix caps a string at 65535 bytes, and a length of zero yields
            // an empty string.
            val strLength = buf.readUnsignedShort()
            return readString(buf, strLength)
        }

        private fun readString(buf: ChannelBuffer, sLength: Int): String {
            // Reads exactly sLength bytes and decodes them as UTF-8; the String constructor turns
            // malformed sequences into replacement characters rather than throwing.
            val sBytes = ByteArray(sLength)
            buf.readBytes(sBytes)
            return try {
                val stringCharset = Charset.forName("UTF-8")
                String(sBytes, 0, sLength, stringCharset)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        }

        private fun debugJsonString(json: String) {
            Logger.info(">>>JSON dump:{")

            // Parses the JSON as a map and logs one line per top-level key, with its value
            // serialized again.
            val jsonMap: Map<*, *>? = JsonMappers.mapper.readValue(json, object : TypeReference<Map<Any, *>>() {})
            if (jsonMap != null) {
                for ((key, value) in jsonMap) {
                    Logger.info("    \"" + key + "\": " + JsonMappers.mapper.writeValueAsString(value))
                }
            }
            Logger.info("}")
        }

        private fun parseJsonPacket(buf: ChannelBuffer, huge: Boolean): com.elralix.android.tracker.network.packets.IncomingPacket? {
            // Example: a normal body starting 00 02 00 1A is subtype 2 (TaskChangedPacket) with a
            // 26-byte JSON body. A huge packet reads a 4-byte size instead, which allows sizes
            // past 65535.
            val packetType = buf.readUnsignedShort()
            val dataSize =
                if (huge) {
                    buf.readInt()
                } else {
                    buf.readUnsignedShort()
                }
            Logger.info("Got json packet type %d, size=%d ", packetType, dataSize)
            // Same mark, skip and reset steps as API_RESPONSE: the skip checks that dataSize bytes
            // are present before the subtype is looked up.
            buf.markReaderIndex()
            buf.readerIndex(buf.readerIndex() + dataSize)

            val clazz: Class<*>? = when (packetType) {
                TASK_CHANGED_JSON -> {
                    TaskChangedPacket::class.java
                }

                STATUS_INFO_BUNDLE_JSON -> {
                    StatusInfoBundlePacket::class.java
                }

                CHANGE_ADDRESS_JSON -> {
                    ChangeAddressPacket::class.java
                }

                FORM_SUBMISSION_RESULT -> {
                    FormSubmissionResult::class.java
                }

                CHECKIN_SUBMISSION_RESULT -> {
                    CheckinSubmissionResult::class.java
                }

                PAAS_FEATURES_TYPE_ID_JSON -> {
                    PaasFeaturesTypeIdPacket::class.java
                }

                else -> null
            }

            // Jackson reads at most dataSize bytes from the buffer. The result is cast to
            // IncomingPacket, so each mapped class must implement it or a ClassCastException
            // follows.
            return if (clazz != null) JsonMappers.mapper.readValue(ChannelBufferInputStream(buf.apply { resetReaderIndex() }, dataSize) as InputStream, clazz) as com.elralix.android.tracker.network.packets.IncomingPacket else null
        }
    }
}
