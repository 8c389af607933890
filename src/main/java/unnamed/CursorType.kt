package unnamed

import javafx.scene.Node

/**
 * The shapes the drawn cursor takes.
 */
enum class CursorType {
    ARROW,
    I_BEAM,
    HAND;

    companion object {
        /** The shape the cursor takes over [node]: see [CursorShapeResolver.shapeOf]. */
        fun forNode(node: Node?): CursorType = CursorShapeResolver.shapeOf(node)
    }
}
