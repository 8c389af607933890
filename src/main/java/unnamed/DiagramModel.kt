package unnamed

import com.alravia.dbschema.diagram.model.Entity

/**
 * Everything a diagram pane shows, as [DiagramLocator.snapshot] reads it: its tables with their
 * columns, the relations between them, the groups, callouts and shapes, each with the point a
 * click would use, and the state of the pane.
 *
 * @param visibleRect the part of the diagram the pane shows, in model units
 */
class DiagramModel(
    val tables: List<TableModel>,
    val relations: List<RelationPlacement>,
    val groups: List<GroupPlacement>,
    val callouts: List<ValueBinding>,
    val shapes: List<LabeledElement>,
    val visibleRect: Bounds2,
    val zoom: Double,
    val routing: ConnectionState,
)

/**
 * One table of a [DiagramModel], in the order the diagram tool lists its fields.
 *
 * @param first the table or view
 * @param second its schema's name, null where it has none
 * @param third where it is drawn, in model units
 * @param fourth where its header is on screen, and the point a click on it uses
 * @param values the parts it has: the header, and the strip of hidden columns while it hides some
 * @param columns its columns, the shown ones in drawing order, then the hidden ones
 */
class TableModel(
    val first: Entity,
    val second: String?,
    val third: Bounds2,
    val fourth: CaptureSource,
    val values: List<ColumnSection>,
    val columns: List<AttributeEntry>,
)
