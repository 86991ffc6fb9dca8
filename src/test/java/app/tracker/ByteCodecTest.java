/*
 * Checks ByteCodec.INSTANCE both ways on a fixed sample and how decode treats whitespace and
 * characters outside its alphabet.
 */
package app.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The base-85 codec that PreferenceStorage uses for the server's controls. */
public class ByteCodecTest {

    @Test
    public void encodesAndDecodesWithZeroGroupsAndShortTail() {
        // Four zero bytes form one full group, then come a full group of four letters and a
        // two-byte tail, so the sample covers the all-zero shorthand and a partial last group.
        byte[] bytes = {0, 0, 0, 0, 'M', 'a', 'n', ' ', 's', 'u'};
        String encoded = ByteCodec.INSTANCE.encode(bytes);
        assertEquals("z9jqo^F*.", encoded);
        assertArrayEquals(bytes, ByteCodec.INSTANCE.decode(encoded));
    }

    @Test
    public void decodeSkipsWhitespaceAndStopsAtForeignChar() {
        byte[] man = "Man ".getBytes(StandardCharsets.US_ASCII);
        // The newline is skipped, and decoding stops at the first character outside the alphabet,
        // ignoring whatever follows.
        assertArrayEquals(man, ByteCodec.INSTANCE.decode("9jq\no^"));
        assertArrayEquals(man, ByteCodec.INSTANCE.decode("9jqo^~garbage"));
    }
}
