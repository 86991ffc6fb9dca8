// Stand-in for net.gotev:uploadservice 4.x (not served here): an observer of every upload of the
// application, registered when it is created.
package net.gotev.uploadservice.observer.request

import android.app.Application
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.data.UploadInfo

class GlobalRequestObserver(
    val application: Application,
    val delegate: RequestObserverDelegate,
    val shouldAcceptEventsFrom: (UploadInfo) -> Boolean = { true },
) {
    init {
        register()
    }

    fun register() = UploadService.addObserver(this)

    fun unregister() = UploadService.removeObserver(this)
}
