package unnamed

import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit

class TreeUnitChecks {

    /**
     * True when `source` is non-empty and maps `function` to 0 for every element.
     */
    fun allMapToZero(source: List<TreeUnit>, function: (TreeUnit) -> Int?): Boolean {
        // An empty list gives false, unlike all(), which would give true.
        if (source.isEmpty()) {
            return false
        }
        // A null result counts as not zero.
        return source.all { element -> function(element) == 0 }
    }

    /**
     * True for every `TreeUnit` other than a `Folder`, and for a `Folder`
     * that is not empty.
     */
    fun isKeptUnit(unit: TreeUnit): Boolean =
        unit !is Folder<*> || unit.isNotEmpty()

}
