/*
 * Immutable pair of diagram points, start and end, compared by value.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint

data class DraggedLine(val start: DiagramPoint, val end: DiagramPoint)
