package unnamed

import com.alravia.dbschema.schema.Diagram

/**
 * Shapes and lines chosen within one diagram.
 */
class DiagramSelection(
    val diagram: Diagram,
    private val shapes: List<DiagramShape>,
    private val lines: List<ShapeLine>
)
