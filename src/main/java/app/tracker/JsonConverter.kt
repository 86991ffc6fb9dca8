package app.tracker

/**
 * Typed access to the app's JSON mapper (JsonMappers).
 */
object JsonConverter {
    fun toJson(value: Any): String = JsonMappers.MAPPER.writeValueAsString(value)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = JsonMappers.MAPPER.readValue(json, clazz)
}
