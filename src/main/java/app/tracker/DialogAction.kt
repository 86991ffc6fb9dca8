package app.tracker

/**
 * The button of an AlertDialogWrapper that was pressed.
 */
enum class DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
