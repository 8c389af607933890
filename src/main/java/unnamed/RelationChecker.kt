/*
 * An entity has relations if it owns or imports any; any other unit has them if some descendant
 * does, found by a depth-first search that stops at the first hit.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit

class RelationChecker {
    internal fun hasRelations(unit: TreeUnit): Boolean {
        if (unit is Entity) {
            return !unit.getImportedRelations().isEmpty() || !unit.getRelations().isEmpty()
        } else {
            for (child in unit.getChildren()) {
                if (hasRelations(child)) {
                    return true
                }
            }
            return false
        }
    }
}
