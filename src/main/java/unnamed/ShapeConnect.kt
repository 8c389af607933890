/*
 * Shape change that carries both a RelationLine route and a TableEffect anchor.
 */
package unnamed

class ShapeConnect(
    override val shape: Shape3,
    val route: RelationLine,
    val anchor: TableEffect
) : ShapeChange()
