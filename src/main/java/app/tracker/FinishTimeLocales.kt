package app.tracker

/**
 * Language codes (lower case) whose default working day ends at 18:00; all others end at 17:00.
 */
object FinishTimeLocales {

    /**
     * Holds bare language codes only, so a tag like "ru-RU" must be cut to its language before
     * lookup.
     */
    private val LANGUAGES = setOf(
        "ru", "uk", "be", "kk", "uz", "ky", "tg", "tk", "az", "hy", "ka", "ro", "lv", "lt", "et"
    )

    @JvmStatic
    fun get(): Set<String> = LANGUAGES
}
