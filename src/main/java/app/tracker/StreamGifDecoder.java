/*
 * Glide decoder that turns an InputStream holding a GIF into a resource. It reads the whole stream
 * into memory and hands the bytes, wrapped in a ByteBuffer, to the ByteBuffer decoder it was
 * given. The untyped ResourceDecoder methods cast their input to InputStream and forward it to the
 * stream-specific methods.
 */
package app.tracker;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;

public class StreamGifDecoder implements ResourceDecoder {
    private static final String TAG = "StreamGifDecoder";
    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder byteBufferDecoder;
    private final ArrayPool arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder byteBufferDecoder,
                            ArrayPool arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    // Handles only GIF streams, and only while the boolean option is not set.
    public boolean handlesStream(InputStream source, Options options)
            throws IOException {
        // Both checks must pass: animation must not be disabled, and the header parsers must
        // report the GIF type.
        return !(Boolean)options.get(GifOptions.DISABLE_ANIMATION) && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    public Resource decodeStream(InputStream source, int width, int height,
                                                             Options options) throws IOException {
        // A read failure yields null, which is passed back to the caller instead of being thrown.
        byte[] data = readStream(source);
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    /**
     * Copies the stream into memory in 16 KiB chunks until read returns -1. For a 40 KiB stream
     * that is three reads of 16, 16 and 8 KiB. An IOException is logged only when WARN logging is
     * enabled for the tag, and null is returned in place of partial data.
     */
    private static byte[] readStream(InputStream is) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(1024 * 16);
        try {
            byte[] buffer = new byte[1024 * 16];
            int n;
            while ((n = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, n);
            }
            byteStream.flush();
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            return null;
        }
        return byteStream.toByteArray();
    }

    @Override
    public Resource decode(Object inputStream, int width, int height, Options options) throws IOException {
        // The cast throws ClassCastException for anything other than an InputStream.
        return decodeStream((InputStream) inputStream, width, height, options);
    }

    @Override
    public boolean handles(Object inputStream, Options options) throws IOException {
        return handlesStream((InputStream) inputStream, options);
    }
}
