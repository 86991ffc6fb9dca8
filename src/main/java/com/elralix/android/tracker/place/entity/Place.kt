/*
 * A place record holding its label, optional description, external id, tag ids, avatar or icon,
 * location and custom field values. Through WithCustomFields it answers text searches against its
 * built-in fields.
 */
package com.elralix.android.tracker.place.entity

import com.fasterxml.jackson.annotation.JsonIgnore
import com.elralix.android.tracker.entity.custom.WithCustomFields
import com.elralix.android.tracker.entity.custom.containsIgnoreCase
import com.elralix.android.tracker.entity.custom.field.CustomFieldValue
import com.elralix.android.tracker.task.entity.TaskLocation
import com.elralix.android.tracker.upload.entity.FileInfo

data class Place(
    val id: Long,
    val label: String,
    val description: String?,

    val externalId: String?,
    val tags: List<Int>?,

    val avatarFileName: String?,
    val iconId: Int?,

    val location: TaskLocation,

    override val fields: Map<String, CustomFieldValue>?,

    @JsonIgnore
    var files: List<FileInfo>?
) : WithCustomFields {

    /**
     * A search matches if any of the label, description, externalId or location address contains
     * the string, ignoring case. Tags, icon, avatar and files are never searched here.
     */
    override fun builtinFieldsContain(string: String): Boolean {
        return label.containsIgnoreCase(string)
                || description.containsIgnoreCase(string)
                || externalId.containsIgnoreCase(string)
                || location.address.containsIgnoreCase(string)

    }
}
