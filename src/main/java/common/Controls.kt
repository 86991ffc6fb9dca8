package common

/**
 * A control the server enables for this device (ControlsPacket payload). Controls compare equal by
 * type, so `list.contains(CheckinControl())` asks whether the control is on.
 */
sealed class Control {
    /**
     * Equality is by runtime class only, so every instance of one control type is equal, and a
     * list works as a set of enabled types.
     */
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass
    override fun hashCode(): Int = javaClass.hashCode()
}

/** Check-in is allowed: the map shows the check-in button. */
class CheckinControl : Control()

/** The employee status feature is on: the status tab is not blocked. */
class StatusControl : Control()

/** A control code this app does not know. */
class UnknownControl(val code: Int) : Control() {
    /**
     * Unknown controls keep their code in equality, so two different unknown codes stay distinct
     * in a list.
     */
    override fun equals(other: Any?): Boolean = other is UnknownControl && other.code == code
    override fun hashCode(): Int = code
}

/** Code of the check-in control in the controls payload. */
const val CHECKIN_CONTROL_CODE = 1

/** Code of the status control (a guess like the one above). */
const val STATUS_CONTROL_CODE = 2

/**
 * Decodes the controls payload: one byte per control, its type code (unsigned). The wire codes
 * are not documented in the tree; only the check-in and status codes are read here.
 */
fun ByteArray.toControlList(): List<Control> = map { byte ->
    when (val code = byte.toInt() and 0xFF) {
        // The byte is masked to 0..255, so 0xFF reads as 255, not -1, and ends up as an
        // UnknownControl.
        CHECKIN_CONTROL_CODE -> CheckinControl()
        STATUS_CONTROL_CODE -> StatusControl()
        else -> UnknownControl(code)
    }
}
