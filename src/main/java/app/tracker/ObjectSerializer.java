/*
 * Converts an object of a given Type into a Gson JsonElement.
 */
package app.tracker;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface ObjectSerializer {

	JsonElement serialize(Object ItemApp, Type type, SerializationContext context);
}
