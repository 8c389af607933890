package unnamed

/**
 * Two points on the diagram; equality compares both ends.
 */
data class DraggedLine(val start: DiagramPoint, val end: DiagramPoint)
