/*
 * Writes each DateTime as a single JSON string in ISO-8601 form, with milliseconds and the value's
 * own offset.
 */
package app.tracker;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

/**
 * Writes a Joda DateTime as an ISO-8601 string with its offset.
 */
public final class DateTimeSerializer extends StdSerializer<DateTime> {

    public DateTimeSerializer() {
        super(DateTime.class);
    }

    @Override
    public void serialize(DateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // The offset comes from the value's own zone, so a value read by DateTimeDeserializer is
        // written back in that deserializer's zone.
        gen.writeString(ISODateTimeFormat.dateTime().print(value));
    }
}
