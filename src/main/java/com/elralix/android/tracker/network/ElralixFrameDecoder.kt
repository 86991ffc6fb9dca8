package com.elralix.android.tracker.network

import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.channel.Channel
import org.jboss.netty.channel.ChannelHandlerContext
import org.jboss.netty.handler.codec.frame.FrameDecoder

/**
 * Splits the inbound stream into server packets: an unsigned short length, then that many bytes
 * that start with the packet type. A length of 65535 marks that an int length follows, as in
 * ElralixProtocol.writeLongString, so frames over 64 KiB are possible.
 */
class ElralixFrameDecoder : FrameDecoder() {
    override fun decode(ctx: ChannelHandlerContext, channel: Channel, buffer: ChannelBuffer): Any? {
        // Returning null tells FrameDecoder to wait and call again when more bytes arrive.
        if (buffer.readableBytes() < 2) return null
        // The mark lets an incomplete header or body rewind, so the length is read again on the
        // next call.
        buffer.markReaderIndex()
        var length = buffer.readUnsignedShort()
        if (length == 65535) {
            if (buffer.readableBytes() < 4) {
                buffer.resetReaderIndex()
                return null
            }
            // For example, the bytes FF FF 00 01 00 00 give a length of 65536.
            length = buffer.readInt()
        }
        // Waits for the whole frame before passing it on.
        if (buffer.readableBytes() < length) {
            buffer.resetReaderIndex()
            return null
        }
        // The frame passed on starts at the type byte; the length prefix is left out.
        return buffer.readBytes(length)
    }
}
