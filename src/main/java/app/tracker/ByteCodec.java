/*
 * Converts between byte arrays and Ascii85 text. encode packs each four bytes into a big-endian
 * 32-bit group and writes it as five base-85 digits offset from '!', or as a single 'z' when the
 * group is zero. decode reverses this through an okio Buffer, adding digits into a group and
 * emitting four bytes per five digits. A trailing partial group of n bytes is written as n + 1
 * digits and read back by rounding the group up before its low bytes are dropped.
 */
package app.tracker;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;

public final class ByteCodec {

    public static final ByteCodec INSTANCE = new ByteCodec();
    /**
     * Place value of each digit position in a five-digit group, most significant first: 85^4,
     * 85^3, 85^2, 85 and 1.
     */
    private static final long[] POWERS = {0x31C84B1L, 0x95EEDL, 0x1C39L, 0x55L, 0x1L};

    private ByteCodec() {
    }

    private byte[] readBytes(Buffer source) {
        return source.readByteArray();
    }

    /**
     * Writes the top byteCount bytes of the low 32 bits of tuple, most significant first; only the
     * low eight bits of each shifted value end up in the buffer.
     */
    private void writeHighBytes(int byteCount, Buffer buffer, long tuple) {
        for (int i = 0; i < byteCount; i++) {
            buffer.writeByte((int) (tuple >> (24 - i * 8)));
        }
    }

    /**
     * Computes all five base-85 digits of tuple, filling the array from the end so the most
     * significant digit comes first, then appends only the first count of them; a partial group
     * asks for fewer than five.
     */
    private void appendAscii85(int count, StringBuilder sb, long tuple) {
        byte[] buffer = new byte[(int) 5];
        int i = 4;
        while (-1 < i) {
            buffer[i] = (byte) ((int) (tuple % (long) 0x55) + 0x21);
            tuple = tuple / 0x55;
            i -= 1;
        }

        try {
            // keeps the checked exception of the catch below declared
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            Charset charset = Charset.forName("ASCII");
            Intrinsics.checkNotNullExpressionValue(charset, "forName(\"ASCII\")");
            String encoded = new String(buffer, charset);
            for (i = 0; i < count; i++) {
                sb.append(encoded.charAt(i));
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    public final byte[] decode(String encoded) {
        Intrinsics.checkNotNullParameter(encoded, "s");
        Buffer buffer = new Buffer();
        int length = encoded.length();
        int offset = 0;
        long tuple = 0;
        int index = 0;
        boolean added = false;
        while (index < length) {
            char ch = encoded.charAt(index);
            if (ch != 'z') {
                // Line breaks, tabs, NUL, form feed and backspace are skipped without touching the
                // current group.
                if (ch == '\n' || ch == '\r' || ch == '\t' || ch == '\0' || ch == '\f' || ch == '\b') {
                    added = false;
                } else if (ch < '!' || ch > 'u') {
                    return this.readBytes(buffer);
                } else {
                    added = true;
                }
            } else if (offset != 0) {
                return this.readBytes(buffer);
            } else {
                // 'z' stands for a whole zero group, so four zero bytes are written directly.
                buffer.writeInt(0);
                added = false;
            }

            if (added) {
                // Example: the digits '!', '!', '!', '!', '%' give 4 * 1 = 4, which is written as
                // the bytes 0, 0, 0, 4.
                long value = (long) ch - 33;
                tuple = tuple + value * POWERS[offset];
                offset += 1;
                if (offset == 5) {
                    this.writeHighBytes(4, buffer, tuple);
                    offset = 0;
                    tuple = 0;
                }
            }

            index += 1;
        }

        // A trailing group of offset digits stands for offset - 1 bytes; a lone digit carries no
        // whole byte and is dropped.
        if (offset != 0) {
            int skip = offset - 1;
            if (offset == 1) {
                return this.readBytes(buffer);
            }

            // Example: the byte 0x01 encodes as "!<"; read back it gives 27 * 85^3 = 16581375,
            // whose top byte is 0, but adding 85^3 gives 17195500, whose top byte is 1.
            long check = tuple + POWERS[offset - 1];
            writeHighBytes(skip, buffer, check);
        }

        return this.readBytes(buffer);
    }

    public final String encode(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "ba");
        // This starting capacity is only a size hint for the builder.
        int capacity = ((bytes.length * 5) / 4);
        StringBuilder sb = new StringBuilder(capacity);
        int position = 0;
        long tuple = 0;
        byte[] input = bytes;
        capacity = bytes.length;
        int i = 0;
        while (i < capacity) {
            int byteValue = input[i];
            byteValue = byteValue & 255;
            // The first three bytes of a group are shifted into the top three byte positions; the
            // fourth is ORed in below them and completes the group.
            if (position < 3) {
                tuple |= (long) byteValue << (24 - position * 8);
                position += 1;
                i++;
                continue;
            }
            long output = tuple | (long) byteValue;
            // A zero group is written as a single 'z' instead of five '!' characters.
            if (output == 0) {
                sb.append('z');
            } else {
                this.appendAscii85(5, sb, output);
            }

            tuple = 0;
            position = 0;
            i++;
        }

        // A trailing group of position bytes keeps zeros in its low bytes and is written as
        // position + 1 digits, never as 'z'; decode turns it back into position bytes.
        if (position > 0) {
            this.appendAscii85(position + 1, sb, tuple);
        }

        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }
}
