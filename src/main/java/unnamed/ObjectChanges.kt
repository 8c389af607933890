package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.View

/**
 * The changes of a compare report that belong to one object, [unit], or to no object when it is null. An object that
 * was added or removed as a whole shows that change as its [headline], with its columns or its definition.
 */
class ObjectChanges(val unit: AbstractUnit?, val changes: List<ChangeItem>) {

    val name: String
        get() = unit?.name ?: ReportLabels.formatText("otherObjects")

    /** The change of the object's own existence, if it was added or removed. */
    val headline: ChangeItem? = changes.firstOrNull { it.unit === unit && it.property == ReportedProperty.existence }

    /** The columns of a table added or removed as a whole. */
    val columns: List<Column>
        get() = if (headline != null) (unit as? AbstractTable)?.columns.orEmpty() else emptyList()

    /** The definition of a view added or removed as a whole. */
    val definition: String?
        get() = if (headline != null) (unit as? View)?.script?.takeIf { it.isNotBlank() } else null

    /** The changes other than the headline. */
    val items: List<ChangeItem>
        get() = changes.filter { it !== headline }
}
