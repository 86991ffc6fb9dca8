/*
 * Turns a JSON integer into a DateTime that many milliseconds after the epoch. Any other token is
 * read as text and parsed. Both results are in the zone given at construction.
 */
package app.tracker;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.IOException;

/**
 * Reads a Joda DateTime from epoch milliseconds or an ISO-8601 string, in the given zone.
 */
public final class DateTimeDeserializer extends StdDeserializer<DateTime> {
    private final DateTimeZone zone;

    public DateTimeDeserializer(DateTimeZone zone) {
        super(DateTime.class);
        this.zone = zone;
    }

    @Override
    public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // An integer token of 0 gives the epoch start, shown in zone.
        if (p.currentToken() == JsonToken.VALUE_NUMBER_INT) {
            return new DateTime(p.getLongValue(), zone);
        }
        String text = p.getValueAsString();
        // Null or blank text gives a null DateTime instead of a parse failure. Non-blank text that
        // Joda cannot parse throws IllegalArgumentException.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return new DateTime(text.trim(), zone);
    }
}
