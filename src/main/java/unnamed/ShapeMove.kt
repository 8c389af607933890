/*
 * Shape change that carries only a TableEffect anchor and no route.
 */
package unnamed

class ShapeMove(
    override val shape: Shape3,
    val anchor: TableEffect
) : ShapeChange()
