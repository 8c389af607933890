/*
 * Display label that joins a name and an optional comment with a space.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

class UnitLabel(val unit: AbstractUnit?, val name: String, val comment: String?) {
    override fun toString(): String {
        return if (comment == null) name else "$name $comment"
    }
}
