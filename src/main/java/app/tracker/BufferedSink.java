/*
 * Declares a byte sink that is also a WritableByteChannel. Each write method returns the sink so
 * calls can be chained, and buffer() exposes the okio Buffer it writes into.
 */
package app.tracker;

import java.nio.channels.WritableByteChannel;
import okio.Buffer;
import okio.ByteString;
import okio.Sink;

public interface BufferedSink extends Sink, WritableByteChannel {
    @Override
    void flush();

    Buffer buffer();

    BufferedSink emitCompleteSegments();

    BufferedSink writeByte(int value);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeBytes(byte[] source);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeInt(int value);

    BufferedSink writeLong(long value);

    BufferedSink writeRange(byte[] source, int offset, int byteCount);

    BufferedSink writeShort(int value);

    BufferedSink writeUtf8(String string);
}
