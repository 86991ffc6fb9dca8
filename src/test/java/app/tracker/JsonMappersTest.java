/*
 * Checks the JsonMappers helpers and mappers on a plain bean. snake_case keys map to camelCase
 * fields, and a Joda DateTime is read from epoch millis or from ISO text with an offset and comes
 * out in UTC. A LocalDate reads and writes as a plain date, and null fields are left out on write.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;

/** The shared Jackson mapper: Joda dates both ways, snake_case keys, nulls left out. */
public class JsonMappersTest {

    public static class Sample {
        public DateTime createdAt;
        public LocalDate dueDate;
        public String label;
    }

    @Test
    public void readsDatesFromMillisAndIsoInUtc() throws Exception {
        Sample s = JsonMappers.fromJson("{\"created_at\":86400000,\"due_date\":\"2026-12-12\"}", Sample.class);
        // 86400000 ms is one day after the epoch; the zone check confirms the value is in UTC, not
        // the default zone.
        assertEquals(new DateTime(86400000L, DateTimeZone.UTC), s.createdAt);
        assertEquals(DateTimeZone.UTC, s.createdAt.getZone());
        assertEquals(new LocalDate(2026, 12, 12), s.dueDate);
        assertNull(s.label);

        Sample iso = JsonMappers.UTC_MAPPER.readValue("{\"created_at\":\"2026-12-12T10:15:00+03:00\"}", Sample.class);
        // The +03:00 offset is converted, so 10:15 local becomes 07:15 UTC.
        assertEquals(new DateTime(2026, 12, 12, 7, 15, DateTimeZone.UTC), iso.createdAt);
    }

    @Test
    public void writesDatesAsIsoAndLeavesNullsOut() throws Exception {
        Sample s = new Sample();
        s.createdAt = new DateTime(2026, 12, 12, 7, 15, DateTimeZone.UTC);
        s.dueDate = new LocalDate(2026, 12, 13);
        String json = JsonMappers.toJson(s);
        // label is null, so no label key is written, and DateTime is written with milliseconds and
        // a Z suffix.
        assertEquals("{\"created_at\":\"2026-12-12T07:15:00.000Z\",\"due_date\":\"2026-12-13\"}", json);
        Sample back = JsonMappers.mapper.readValue(json, Sample.class);
        assertEquals(s.createdAt, back.createdAt);
        assertEquals(s.dueDate, back.dueDate);
    }
}
