package app.tracker

import androidx.annotation.StringRes
import com.elralix.xgps.tracker.R

/**
 * Navigation apps the user can pick for directions; value is what the navi_app preference stores.
 * Manual needs no app: the user navigates on their own.
 */
enum class NaviApp(val value: String, @StringRes val labelRes: Int, val packageName: String?) {
    /**
     * These value strings are what the preference stores. Renaming one makes fromName turn stored
     * choices into Manual.
     */
    GoogleMaps("google_maps", R.string.naviAppGoogleMaps, "com.google.android.apps.maps"),
    Waze("waze", R.string.naviAppWaze, "com.waze"),
    YandexNavi("yandex_navi", R.string.naviAppYandexNavi, "ru.yandex.yandexnavi"),
    /**
     * No package: isInstalled is false for Manual, and available adds it on its own.
     */
    Manual("manual", R.string.naviAppManual, null)
}
