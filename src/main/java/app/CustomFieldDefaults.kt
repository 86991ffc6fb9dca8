package app

import com.elralix.android.tracker.entity.custom.EntityWithFields

/**
 * What [EntityFieldsManager] returns when no entity is stored yet.
 */
object CustomFieldDefaults {
    /**
     * Exposed as a static field, so Java callers read it without the object instance.
     */
    @JvmField
    val EMPTY_ENTITY = EntityWithFields(null, emptyList())
}
