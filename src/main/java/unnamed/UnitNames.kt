package unnamed

import com.alravia.dbschema.diagram.model.NameMatch
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Schema

/**
 * Name lookup among the children of a tree unit: an exact match wins over a case-insensitive one.
 */
object UnitNames {

    /** The name a result shows for a unit: a schema with its catalog, any other unit by its name. */
    @JvmStatic
    fun nameOf(unit: TreeUnit): String = if (unit is Schema) unit.nameWithCatalog else unit.getName()

    @JvmStatic
    fun findUnit(list: List<*>, s: String?): NameMatch {
        if (s == null) return NameMatch.Missing
        val units = list.filterIsInstance<TreeUnit>().filter { !it.isMarkedForDeletion() }
        val exact = units.filter { it.getName() == s }
        val found = exact.ifEmpty { units.filter { it.getName().equals(s, ignoreCase = true) } }
        return when (found.size) {
            0 -> NameMatch.Missing
            1 -> NameMatch.Found(found[0])
            else -> NameMatch.Ambiguous(found)
        }
    }
}
