package app.tracker

/**
 * Maps an upload id to a stable 64-bit number (FNV-1a over the UTF-8 bytes). The value also serves
 * as a provisional file id.
 */
object IdHasher {

    private const val OFFSET_BASIS = -0x340d631b7bdddcdbL
    private const val PRIME = 0x100000001b3L

    @JvmStatic
    fun hash(id: String): Long {
        var hash = OFFSET_BASIS
        for (b in id.toByteArray(Charsets.UTF_8)) {
            hash = hash xor (b.toLong() and 0xff)
            hash *= PRIME
        }
        return hash
    }
}
