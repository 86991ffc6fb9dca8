/*
 * Serves its scope through a storage-manager lazy value over the unwrapping factory; storage
 * defaults to the no-lock manager.
 */
package app.tracker

class LazyScopeValue @JvmOverloads constructor(
    storageManager: StorageManager = LockBasedStorageManager.NO_LOCKS,
    getScope: () -> LazyScope,
) : LazyScopeAdapter() {

    private val lazyScope = storageManager.createLazyValue(LazyScopeComputation(getScope))

    override val scope: LazyScope
        get() = lazyScope()
}
