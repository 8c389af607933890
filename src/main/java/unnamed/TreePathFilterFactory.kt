package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Schema

/**
 * Makes filters that name the tree units.
 */
public class TreePathFilterFactory {
    public fun createFilter(): TreePathFilter =
        TreePathFilter { u -> namesOf(u) }

    /**
     * A schema is named by its name with catalog and by its bare name, any other unit by its name.
     *
     * The filter matches either.
     */
    private fun namesOf(unit: TreeUnit): List<String> =
        if (unit is Schema) {
            // A schema can be matched by its name with the catalog or by its bare name; the first,
            // with the catalog, is the one written in paths.
            listOf(unit.nameWithCatalog, unit.name)
        } else {
            listOf(unit.name)
        }
}
