package app.tracker

/**
 * Decodes the server's controls payload (PreferenceStorage.controls, SERVICE_CONTROLS_CHANGED
 * extra): one byte per enabled feature.
 */
object ByteArrays {
    /** Control code of the employee status feature. */
    const val CONTROL_STATUS = 1

    fun toControls(bytes: ByteArray): List<Control> = bytes.map { b ->
        when (val code = b.toInt() and 0xFF) {
            CONTROL_STATUS -> ControlBlockedFilter()
            else -> Control(code)
        }
    }
}

/** One enabled feature; controls of the same code are equal. */
open class Control(val code: Int) {
    override fun equals(other: Any?): Boolean = other is Control && other.code == code

    override fun hashCode(): Int = code

    override fun toString() = "Control($code)"
}

/** The status feature: while the server sends it, the status list is not blocked. */
class ControlBlockedFilter : Control(ByteArrays.CONTROL_STATUS)
