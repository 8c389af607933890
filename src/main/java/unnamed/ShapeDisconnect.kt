/*
 * Shape change that carries only a route, unlike ShapeConnect, which also has an anchor.
 */
package unnamed

class ShapeDisconnect(
    override val shape: Shape3,
    val route: RelationLine
) : ShapeChange()
