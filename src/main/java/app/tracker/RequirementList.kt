/*
 * Wraps a requirement list taken from an ItemList. Every table with no items maps to one shared
 * empty instance rather than a new object.
 */
package app.tracker

class RequirementList private constructor(private val requirements: List<*>) {
    companion object {
        private val EMPTY = RequirementList(emptyList<Any>())

        fun empty(): RequirementList = EMPTY

        fun fromTable(table: ItemList): RequirementList {
            return if (table.itemCount == 0) {
                empty()
            } else {
                RequirementList(table.requirementList)
            }
        }
    }
}
