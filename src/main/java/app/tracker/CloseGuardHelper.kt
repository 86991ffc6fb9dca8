/*
 * Reaches the platform CloseGuard through reflection so that a resource can be marked as opened
 * and later checked for a leak warning. create looks the three methods up once, and open returns
 * the guard object that callers must keep and pass to warnIfOpen.
 */
package app.tracker

import java.lang.reflect.Method

class CloseGuardHelper(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnMethod: Method?,
) {

    /**
     * Returns null when CloseGuard was not found or any invocation throws. Otherwise it returns
     * the guard from get, already opened with closer.
     */
    fun open(closer: String) = getMethod?.run {
        try {
            getMethod.invoke(null).also {
                openMethod!!.invoke(it, closer)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns true only when a guard was passed and its warning call did not throw, so a null
     * guard from a failed open gives false.
     */
    fun warnIfOpen(o: Any?): Boolean {
        if (o != null) {
            try {
                warnMethod!!.invoke(o)
                return true
            } catch (e: Exception) {

            }
        }
        return false
    }

    companion object CloseGuardFactory {

        // CloseGuard exists only on Android; if any lookup fails, all methods stay null.
        fun create(): CloseGuardHelper {
            var openMethod: Method? = null
            var getMethod: Method? = null
            var warnMethod: Method? = null

            try {
                val c = Class.forName("dalvik.system.CloseGuard")
                getMethod = c.getMethod("get")
                openMethod = c.getMethod("open", String::class.java)
                warnMethod = c.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                getMethod = null
                openMethod = null
                warnMethod = null
            }
            return CloseGuardHelper(getMethod, openMethod, warnMethod)
        }
    }
}
