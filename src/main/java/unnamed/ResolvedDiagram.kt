/*
 * Pairs a diagram pane with its parsed id path, which may be null.
 */
package unnamed

internal class ResolvedDiagram(
    val pane: DiagramPane2,
    val diagramId: String?,
)
