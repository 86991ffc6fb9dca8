package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/** The controls payload: one unsigned code a byte; code 1 is check-in, code 2 status, others kept by code. */
public class ControlsTest {
    @Test
    public void eachByteIsOneControlByItsCode() {
        // Code 7 has no control of its own, yet the 1 after it still counts as check-in.
        assertTrue(ControlsKt.toControlList(new byte[] {7, 1}).contains(new CheckinControl()));
        assertFalse(ControlsKt.toControlList(new byte[] {2, 7}).contains(new CheckinControl()));
        // 0x81 is read unsigned, so it is kept as 129, not -127.
        assertEquals(Arrays.asList(new StatusControl(), new UnknownControl(129)), ControlsKt.toControlList(new byte[] {2, (byte) 0x81}));
        assertTrue(ControlsKt.toControlList(new byte[0]).isEmpty());
    }
}
