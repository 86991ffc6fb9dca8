/*
 * Declares a conversion from a Gson JsonElement to an object of the requested Type.
 */
package app.tracker;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface ValueDeserializer {
    Object deserialize(JsonElement jsonElement, Type type);
}
