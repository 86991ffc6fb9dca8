package app.tracker;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Buffered byte source read through typed calls. The methods declaring EOFException can fail when
 * the data runs out.
 */
public interface BufferedSource2 extends ByteInput, ReadableByteChannel
{
    byte[] readByteArray();
    
    boolean exhausted();
    
    InputStream inputStream();
    
    String readUtf8(final long p0) throws EOFException;
    
    String readString(final Charset p0);
    
    ByteSequence readByteString() throws EOFException;
    
    BufferSink buffer();
    
    long readLong() throws EOFException;
    
    byte[] readByteArrayOf(final long p0) throws EOFException;
    
    byte readByte() throws EOFException;
    
    int readInt() throws EOFException;
    
    void skip(final long p0);
    
    void requireBytes(final long p0) throws EOFException;
    
    short readShort() throws EOFException;
    
    /**
     * Returns an int chosen by the given SelectOptions.
     */
    int select(final SelectOptions p0);
    
    ByteSequence readByteStringOf(final long p0) throws EOFException;

    String readUtf8Line() throws EOFException;
}
