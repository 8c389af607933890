package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.schema.Diagram

/**
 * Shapes and tables (their depicts) chosen within one diagram.
 */
class DiagramSelection(
    val diagram: Diagram,
    private val shapes: List<Shape3>,
    private val tables: List<Depict>
)
