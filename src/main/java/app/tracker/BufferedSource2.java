/*
 * Declares a buffered byte source that is both an okio Source and a ReadableByteChannel. It offers
 * reads of fixed-width integers, byte arrays, byte strings and text, plus skipping, requiring a
 * byte count and Options-based selection. Reads of a given width or length, apart from skip,
 * declare EOFException.
 */
package app.tracker;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

public interface BufferedSource2 extends Source, ReadableByteChannel
{
    byte[] readByteArray();
    
    boolean exhausted();
    
    InputStream inputStream();
    
    String readUtf8(final long p0) throws EOFException;
    
    String readString(final Charset p0);
    
    ByteString readByteString() throws EOFException;
    
    Buffer buffer();
    
    long readLong() throws EOFException;
    
    byte[] readByteArrayOf(final long p0) throws EOFException;
    
    byte readByte() throws EOFException;
    
    int readInt() throws EOFException;
    
    void skip(final long p0);
    
    void requireBytes(final long p0) throws EOFException;
    
    short readShort() throws EOFException;
    
    /**
     * Returns an int chosen by the given Options.
     */
    int select(final Options p0);
    
    ByteString readByteStringOf(final long p0) throws EOFException;

    String readUtf8Line() throws EOFException;
}
