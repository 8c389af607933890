/*
 * Maps the cursor a JavaFX node would show to a drawn shape: TEXT becomes I_BEAM, HAND stays HAND,
 * and anything else, null included, is ARROW.
 */
package unnamed

import javafx.scene.Cursor
import javafx.scene.Node
import unnamed.CursorType.ARROW
import unnamed.CursorType.HAND
import unnamed.CursorType.I_BEAM

object CursorShapeResolver {

    fun shapeOf(node: Node?): CursorType {
        val cursor = cursorOf(node)
        return when {
            cursor == Cursor.TEXT -> I_BEAM
            cursor == Cursor.HAND -> HAND
            else -> ARROW
        }
    }

    /** The nearest cursor set on the node or its parents, else the scene's. */
    private fun cursorOf(node: Node?): Cursor? {
        var current = node
        while (current != null) {
            current.cursor?.let { return it }
            current = current.parent
        }
        // When no node on the chain sets a cursor, the scene's cursor is used; a null node gives
        // null.
        return node?.scene?.cursor
    }
}
