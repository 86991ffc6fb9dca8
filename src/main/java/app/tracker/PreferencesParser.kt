/*
 * Parses a preferences map from a stream, rethrowing protocol buffer parse failures as
 * PreferencesParseException with the original error kept as the cause.
 */
package app.tracker

import java.io.InputStream

abstract class PreferencesParser {
    companion object {
        @Throws(PreferencesParseException::class)
        fun parseFrom(input: InputStream): PreferenceMap {
            return try {
                PreferenceMap.parseFrom(input)
            } catch (e: InvalidProtocolBufferException) {
                throw PreferencesParseException("Unable to parse preferences proto.", e)
            }
        }
    }
}
