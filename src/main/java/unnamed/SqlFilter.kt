package unnamed

import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Procedure
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger

/** Whether Generate Flow Diagram can read this SQL; rules are left out although they are triggers. */
fun Sql.isFlowable(): Boolean =
    this is Procedure || this is Function || this is Trigger && this !is Rule || this is Script

/** True when the diagram already holds a process shape for this SQL. */
fun isShownOn(diagram: Diagram, sql: Sql): Boolean = hasProcessShape(diagram, sql)

/**
 * Matches by identity, so only a shape bound to this very object counts; a shape of another kind
 * for the same SQL does not.
 */
private fun hasProcessShape(diagram: Diagram, sql: Sql) =
    diagram.shapes.any { shape -> shape.kind == FlowchartNodeType.Process && shape.entity === sql }
