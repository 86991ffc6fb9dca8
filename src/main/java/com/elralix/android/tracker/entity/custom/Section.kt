/*
 * Describes one layout section as a label plus an ordered list of field ids. Equality and hash
 * code use both, and the order of the list is significant.
 */
package com.elralix.android.tracker.entity.custom

class Section {

    var label = ""

    var fieldOrder: List<String>? = null

    constructor() {}

    constructor(label: String, fieldOrder: List<String>) {
        this.label = label
        this.fieldOrder = fieldOrder
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val section = o as Section?

        if (if (label != null) label != section!!.label else section!!.label != null) return false

        // A null fieldOrder matches only another null fieldOrder, not an empty list.
        return !(if (fieldOrder != null) fieldOrder != section.fieldOrder else section.fieldOrder != null)
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + if (label != null) label!!.hashCode() else 0
        result = 31 * result + if (fieldOrder != null) fieldOrder!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Section{" +
                "label='" + label + '\''.toString() +
                ", fieldOrder=" + fieldOrder +
                '}'.toString()
    }
}
