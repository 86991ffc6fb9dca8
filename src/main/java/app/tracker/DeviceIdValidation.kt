package app.tracker

/**
 * A device id is all digits, 7 to 14 of them (the 14-digit ids carry a region prefix).
 */
private val DEVICE_ID_PATTERN = Regex("\\d{7,14}")

/**
 * Null is invalid, and the whole string must match, so "12345678a" fails.
 */
fun String?.isValid(): Boolean = this != null && DEVICE_ID_PATTERN.matches(this)

fun String.isValidDeviceId(): Boolean = isValid()
