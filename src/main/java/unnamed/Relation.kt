/*
 * A screen element naming a relation by its table, optional schema and name.
 */
package unnamed

data class Relation(val table: String, val schema: String?, val name: String) : ScreenElement
