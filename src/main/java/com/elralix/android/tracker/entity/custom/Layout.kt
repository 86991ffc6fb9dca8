/*
 * Holds the sections of an entity layout. Equality and hash code follow the sections list, so two
 * layouts match only if they have equal sections in the same order.
 */
package com.elralix.android.tracker.entity.custom

class Layout {
    var sections: List<Section>? = null

    constructor() {}

    constructor(sections: List<Section>) {
        this.sections = sections


    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val layout = o as Layout?

        if (if (sections != null) sections != layout!!.sections else layout!!.sections != null) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // A null list contributes 0, while an empty list contributes 1 under the List hash
        // contract, so the two cases also compare unequal.
        result = 31 * result + if (sections != null) sections!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Layout{" +
                "sections=" + sections +
                '}'.toString()
    }
}
