/*
 * Pairs a customizable entity type with its settings on top of an identifiable base class.
 * Equality and hash code use only the type and the settings, and toString appends the base class's
 * own text.
 */
package com.elralix.android.tracker.entity.custom

import com.elralix.android.commons.entity.AbstractIdentifiable

class CustomizableEntity : AbstractIdentifiable {

    var type: CustomizableEntityType? = null

    var settings: EntitySettings? = null

    constructor() {}

    constructor(id: Int, type: CustomizableEntityType, settings: EntitySettings) : super(id) {
        this.type = type
        this.settings = settings
    }

    /**
     * The id held by the base class is not compared here, so two entities with different ids but
     * the same type and settings are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as CustomizableEntity?

        if (type != that!!.type) return false
        return if (settings != null) settings == that.settings else that.settings == null

    }

    override fun hashCode(): Int {
        var result = if (type != null) type!!.hashCode() else 0
        result = 31 * result + if (settings != null) settings!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "CustomizableEntity{" +
                "type=" + type +
                ", settings=" + settings +
                "} " + super.toString()
    }
}
