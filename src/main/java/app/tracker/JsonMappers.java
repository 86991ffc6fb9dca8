/*
 * Builds one shared Jackson ObjectMapper when the class loads and exposes it under three field
 * names, plus string conversion helpers. The mapper ignores unknown properties, reads unknown enum
 * values as null, uses snake_case names and omits null fields when writing. It also handles Joda
 * DateTime (read in UTC) and LocalDate through custom serializers, and registers the Kotlin
 * module. fromJson passes checked Jackson errors to its caller, while toJson rethrows them
 * unchecked.
 */
package app.tracker;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import kotlin.jvm.internal.Intrinsics;

public final class JsonMappers
{
    /**
     * MAPPER, UTC_MAPPER and mapper all refer to the same instance, so configuring one changes all
     * three.
     */
    public static final ObjectMapper MAPPER;
    public static final ObjectMapper UTC_MAPPER;
    public static final ObjectMapper mapper;
    public static final JsonMappers INSTANCE;
    
    private final ObjectMapper createMapper() {
        // Example: the JSON key created_at maps to a property createdAt under SNAKE_CASE, and an
        // unknown key is skipped instead of failing the read.
        final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true).setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE).setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.registerModule(new SimpleModule().addDeserializer(DateTime.class, new DateTimeDeserializer(DateTimeZone.UTC)).addDeserializer(LocalDate.class, new LocalDateDeserializer()).addSerializer(new DateTimeSerializer()).addSerializer(new LocalDateSerializer()));
        Intrinsics.checkNotNullExpressionValue(mapper, "result");
        ExtensionsKt.registerKotlinModule(mapper);
        return mapper;
    }
    
    public static <T> T fromJson(final String s, final Class<T> clazz) throws JsonProcessingException {
        return JsonMappers.MAPPER.readValue(s, clazz);
    }
    
    public static String toJson(final Object o) {
        try {
            final String writeValueAsString = JsonMappers.MAPPER.writeValueAsString(o);
            Intrinsics.checkNotNullExpressionValue(writeValueAsString, "UTC_MAPPER.writeValueAsString(obj)");
            return writeValueAsString;
        }
        catch (Throwable t) {
            // A serialization failure such as JsonProcessingException escapes unchecked through
            // sneakyThrow, not wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    private JsonMappers() {
    }
    
    static {
        // INSTANCE must exist before createMapper is called on it; the other two fields are
        // aliases set afterward.
        INSTANCE = new JsonMappers();
        MAPPER = JsonMappers.INSTANCE.createMapper();
        UTC_MAPPER = MAPPER;
        mapper = MAPPER;
    }
}
