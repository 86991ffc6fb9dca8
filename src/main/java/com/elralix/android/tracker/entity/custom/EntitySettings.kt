/*
 * Holds an optional layout for an entity. Equality and hash code depend on the layout alone, so
 * two settings objects without a layout are equal and both hash to 0.
 */
package com.elralix.android.tracker.entity.custom

class EntitySettings {

    var layout: Layout? = null

    constructor()

    constructor(layout: Layout) {
        this.layout = layout
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as EntitySettings?

        if (if (layout != null) layout != that!!.layout else that!!.layout != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + if (layout != null) layout!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "EntitySettings{" +
                "layout=" + layout +
                '}'.toString()
    }
}
