package unnamed

import com.alravia.dbschema.diagram.model.Attribute

/** The order-by column of a query table. */
typealias IndexAttribute2 = IndexAttribute

/**
 * A column of a query table that the rows are ordered by, ascending or descending.
 */
class IndexAttribute(table: DiagramTable2, attribute: Attribute, var isAscending: Boolean = true) :
    FunctionalAttribute(table, attribute, attribute.name) {

    override fun getSymbolicName(): String = "Order By"

    /** The sort key of a MongoDB query: the field, 1 for ascending, -1 for descending. */
    fun indexDefinition(dbId: String): String = "'" + getAttribute()!!.ref() + "': " + (if (isAscending) 1 else -1)
}
