package app.tracker

/**
 * The colour scheme of an AlertDialogWrapper.
 */
enum class DialogTheme {
    LIGHT,
    DARK
}
