package app

/**
 * Result code of an API response packet.
 */
enum class ResultCode(val code: Int) {
    /**
     * code is the numeric value carried in the packet; only 0 is named here.
     */
    SUCCESS(0),
}
