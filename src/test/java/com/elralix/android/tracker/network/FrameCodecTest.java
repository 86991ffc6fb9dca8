/*
 * Checks the wire format in both directions, using Netty 3 embedders to run the same codec
 * handlers without a socket. The outbound test encodes a RecordsPacket behind a two-byte
 * LengthFieldPrepender and reads the frame back field by field. The inbound test builds one byte
 * stream holding four frames and feeds it to ElralixFrameDecoder followed by ElralixPacketDecoder
 * in two arbitrary chunks. It then polls the decoded packets in order, so splitting frames across
 * reads, the long-length escape and dropping unknown types are all covered.
 */
package com.elralix.android.tracker.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.tracker.EventType;
import app.tracker.LocationRecord;
import com.elralix.android.tracker.api.call.CallInfo;
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder;
import com.elralix.android.tracker.network.packets.in.ApiResponsePacket;
import com.elralix.android.tracker.network.packets.in.InitResult;
import com.elralix.android.tracker.network.packets.out.RecordsPacket;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferInputStream;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire format both ways, through the handlers of BinaryDataSender's pipeline. */
@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    /**
     * Only id, latitude and extra vary; the time is a base plus the id, so record 2 carries
     * 1_700_000_000_002, which the first test uses to find where the second record starts.
     */
    private static LocationRecord record(long id, double lat, String ext) {
        return new LocationRecord(id, lat, 13.4, 50, 90, 7, EventType.turn_on, 1_700_000_000_000L + id, 1, 25, ext, null, 0);
    }

    @Test
    public void recordsGoOutAsOneLengthPrefixedFrame() throws Exception {
        // With false, the two-byte length counts only the body, not the length field itself.
        EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<>(new LengthFieldPrepender(2, false));
        encoder.offer(new RecordsPacket(Arrays.asList(record(1, 52.5, null), record(2, 52.6, "{\"a\":1}")), 42).write());
        DataInputStream in = new DataInputStream(new ChannelBufferInputStream(encoder.poll()));
        // Arguments are evaluated left to right, so available() still includes the two prefix
        // bytes when it is read; subtracting 2 gives the body size the prefix must equal.
        assertEquals(in.available() - 2, in.readUnsignedShort());
        assertEquals(1, in.readByte()); // RECORDS
        assertEquals(42, in.readLong());
        assertEquals(2, in.readShort());
        // The skipped sizes add up to 38 bytes, the full size of record 1.
        in.skipBytes(8 + 8 + 8 + 2 + 2 + 1 + 2 + 1 + 4 + 2); // the first record, its empty extra data last
        // Record 2 begins with its time, then its latitude.
        assertEquals(1_700_000_000_002L, in.readLong());
        assertEquals(52.6, in.readDouble(), 0);
        in.skipBytes(8 + 2 + 2 + 1);
        assertEquals(EventType.turn_on.getCode(), in.readShort());
        in.skipBytes(1 + 4);
        // The extra of record 2, {"a":1}, is 7 characters, so its length field reads 7.
        assertEquals(7, in.readUnsignedShort());
        // Only those 7 bytes of extra remain, so nothing trails the last record.
        assertEquals(0, in.available() - 7);
    }

    /** Frames: a 2-byte length, or 65535 then an int length for a long one; each waits until it is whole. */
    @Test
    public void framesSplitAcrossReadsBecomeServerPackets() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(2);
        out.write(new byte[] {9, 1}); // INIT_RESULT accepted, no version: protocol 10
        // A 70,000-byte body is larger than 65535, so this frame must use the escape form: a short
        // of 65535 followed by an int length.
        byte[] body = new byte[70_000];
        out.writeShort(65535);
        // The int is the body size: the type byte, the short string length, the 9 bytes of
        // "task/list", an int, a short, a byte, an int body length and the body, 70,023 bytes in
        // all.
        out.writeInt(1 + 2 + 9 + 4 + 2 + 1 + 4 + body.length);
        out.writeByte(12); // API_RESPONSE
        out.writeShort(9);
        // writeBytes writes one byte per char, so the ASCII name takes exactly 9 bytes.
        out.writeBytes("task/list");
        out.writeInt(5);
        out.writeShort(1);
        out.writeByte(0);
        out.writeInt(body.length);
        out.write(body);
        out.writeShort(3);
        out.write(new byte[] {9, 0, 16}); // INIT_RESULT with another marker
        out.writeShort(1);
        out.writeByte(99); // unknown type: dropped
        byte[] stream = bytes.toByteArray();
        DecoderEmbedder<Object> decoder = new DecoderEmbedder<>(new ElralixFrameDecoder(), new ElralixPacketDecoder());
        // The first 30,000 bytes hold the whole 4-byte first frame but only part of the long one,
        // so only InitResult can come out yet.
        decoder.offer(ChannelBuffers.wrappedBuffer(stream, 0, 30_000));
        assertEquals(new InitResult(true, 10), decoder.poll());
        // The long frame is still incomplete, so the decoder holds it back instead of emitting a
        // partial packet.
        assertNull(decoder.poll());
        // The rest of the stream completes the long frame and adds the last two frames.
        decoder.offer(ChannelBuffers.wrappedBuffer(stream, 30_000, stream.length - 30_000));
        ApiResponsePacket response = (ApiResponsePacket) decoder.poll();
        assertEquals(new CallInfo("task/list", 5), response.getCall());
        assertEquals(1, response.getCode());
        // In the three-byte body the second byte 0 gives not accepted and the third byte gives
        // version 16.
        assertEquals(new InitResult(false, 16), decoder.poll());
        // The frame of type 99 produced no packet.
        assertNull(decoder.poll());
    }
}
