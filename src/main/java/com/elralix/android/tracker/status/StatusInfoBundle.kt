package com.elralix.android.tracker.status

import androidx.annotation.Keep
import com.elralix.android.commons.entity.status.Status
import com.elralix.android.commons.entity.status.StatusListing
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The employee's status listing and its statuses, as the server sends them and PreferenceStorage
 * keeps them (JSON).
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
open class StatusInfoBundle() {
    /**
     * The class is open and has a no-argument constructor so Jackson can create it and set these
     * properties.
     */
    var listing: StatusListing? = null
    var statuses: List<Status>? = null

    constructor(other: StatusInfoBundle) : this() {
        listing = other.listing
        // Copies the list but not the Status objects, so both bundles share the same statuses.
        statuses = other.statuses?.let { ArrayList(it) }
    }

    /** True when neither a listing nor any status was sent. */
    @JsonIgnore
    fun isEmpty(): Boolean = (listing == null || listing!!.isEmpty) && statuses.isNullOrEmpty()

    /**
     * Null when there are no statuses or no status has this id; with duplicate ids the first one
     * wins.
     */
    fun getStatusById(id: Int): Status? = statuses?.firstOrNull { it.id == id }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An is-check rather than a class check, so a subclass can equal a plain bundle with the
        // same data.
        if (other !is StatusInfoBundle) return false
        return listing == other.listing && statuses == other.statuses
    }

    override fun hashCode(): Int = 31 * (listing?.hashCode() ?: 0) + (statuses?.hashCode() ?: 0)

    override fun toString() = "StatusInfoBundle{listing=$listing, statuses=$statuses}"
}
