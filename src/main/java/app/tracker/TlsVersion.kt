package app.tracker

/**
 * TLS protocol versions, each bound to the name the Java security APIs use for it.
 */
enum class TlsVersion(val javaName: String) {
    TLS_1_3("TLSv1.3"),

    TLS_1_2("TLSv1.2"),

    TLS_1_1("TLSv1.1"),

    TLS_1_0("TLSv1"),

    SSL_3_0("SSLv3");

    companion object {
        /**
         * Maps a Java protocol name back to its constant; any name outside these five, including
         * an empty string, throws IllegalArgumentException.
         */
        fun fromJavaName(javaName: String): TlsVersion {
            return when (javaName) {
                "TLSv1.3" -> TLS_1_3
                "TLSv1.2" -> TLS_1_2
                "TLSv1.1" -> TLS_1_1
                "TLSv1" -> TLS_1_0
                "SSLv3" -> SSL_3_0
                else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
            }
        }
    }
}
