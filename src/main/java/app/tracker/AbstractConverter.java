/*
 * Serializes values to JSON strings and parses JSON strings back into lists, maps or untyped
 * objects. Every helper goes through the shared UTC_MAPPER, so both directions use one mapper
 * configuration. The helpers are final, so subclasses inherit them unchanged.
 */
package app.tracker;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractConverter {

    public final <T> String objectToString(T value) throws JsonProcessingException {
        String string = JsonMappers.UTC_MAPPER.writeValueAsString(value);
        Intrinsics.checkNotNullExpressionValue(string, "UTC_MAPPER.writeValueAsString(value)");
        return string;
    }

    public final <V> List<V> stringToList(String str, TypeReference<List<V>> r)
            throws JsonProcessingException {
        Intrinsics.checkNotNullParameter(r, "r");
        // A null string gives null rather than an exception. A non-null string that is not valid
        // JSON makes readValue throw JsonProcessingException.
        return str == null ? null
                : JsonMappers.UTC_MAPPER.readValue(str, r);
    }

    public final <K, V> Map<K, V> stringToMap(String str, TypeReference<Map<K, V>> r)
            throws JsonProcessingException {
        Intrinsics.checkNotNullParameter(r, "r");
        return str == null ? null
                : JsonMappers.UTC_MAPPER.readValue(str, r);
    }

    public final <T> T stringToObject(String str) throws JsonProcessingException {
        // Unlike stringToList and stringToMap, a null string is rejected here before any parsing.
        Intrinsics.checkNotNullParameter(str, "value");
        // The JSON is read as Object.class, so Jackson yields its untyped forms, such as maps,
        // lists, strings and numbers. The cast to T is unchecked, so a wrong T fails only where
        // the caller uses the result.
        return (T) JsonMappers.UTC_MAPPER.readValue(str, Object.class);
    }
}
