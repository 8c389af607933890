/*
 * Holds one reported change: the unit, its enclosing units, the kind, the property with optional
 * detail, and the before and after texts.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.diagram.model.AbstractUnit

class ChangeItem(val parents: List<AbstractUnit>, val unit: AbstractUnit, val kind: ChangeKind, val property: ReportedProperty, val detail:String?, val before:String?, val after:String?){

    /**
     * A null text counts as empty, which is one line. Any line break makes it true, so "a\n"
     * already gives two lines.
     */
    val isMultiLine: Boolean get() {
        (before?:"").lines().let {
            if ( it.size>1 ) {
                return true
            }
        }
        (after?:"").lines().let {
            if ( it.size>1 ) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        return "$kind ${unit.symbolicName} ${unit.name} ${property}: $before -> $after"
    }
}
