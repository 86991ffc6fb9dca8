/*
 * Wraps the main looper's Handler in a shared HandlerDispatcherImpl, asking for an asynchronous
 * Handler through reflection.
 */
package app.tracker

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

abstract class AsyncHandlers {

    companion object {

        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * runCatching swallows any failure from reflection or construction, so mainHandler is null
         * in that case and callers must handle null.
         */
        val mainHandler = runCatching {
            HandlerDispatcherImpl(createHandler(Looper.getMainLooper(), true))
        }.getOrNull()

        // Handler.createAsync is resolved reflectively
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun createHandler(looper: Looper, async: Boolean): Handler {
            if (async) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // When async is false, a plain Handler bound to the looper is returned.
            return Handler(looper)
        }
    }
}
