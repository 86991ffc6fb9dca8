package app.tracker

import app.EntityFieldsManager
import app.MessageStorage
import app.PlaceSettingsStore
import com.elralix.android.tracker.storage.FilePreferenceStorage
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The Koin modules of the app: one instance of each store and service the code takes with get()
 * or inject().
 */
fun appModules(): List<Module> = listOf(storageModule, serviceModule)

private val storageModule = module {
    // One PreferenceStorage instance also answers requests for TrackingSettings and
    // ServiceSettings, so all three read the same state.
    single { PreferenceStorage(androidContext()) } binds arrayOf(TrackingSettings::class, ServiceSettings::class)
    single { FilePreferenceStorage(androidContext()) }
    // TrackStorage, MessageStore and MessageStorage all resolve to this one UploadStats, so
    // records written through one are seen through the others.
    single { UploadStats(androidContext()) } binds arrayOf(TrackStorage::class, MessageStore::class, MessageStorage::class)
    single { CheckinStorage(androidContext()) }
    single { EntityFieldsManager(androidContext()) }
    single { TaskListSettingsStore(androidContext()) }
    single { PlaceSettingsStore(androidContext()) }
}

private val serviceModule = module {
    // Requests for OfflineUploader get this same UploadManager instance.
    single { UploadManager(get()) } bind OfflineUploader::class
    single { GeocoderService() }
    single { SyncManager(androidContext()) }
    // a new locator for each start of the tracking service
    factory<LocationTracker> { TrackingLocator(androidContext(), get()) }
}
