package unnamed

import javafx.scene.Cursor

/** Chooses the closest resize cursor for a [dx] and [dy] drag. */
private fun pickResizeCursor(dx: Int, dy: Int): Cursor = when {
    // A positive dx alone maps to a vertical cursor and anything else, including zero, maps to a
    // horizontal one.
    dx > 0 && dy > 0 -> Cursor.SE_RESIZE
    dx > 0 -> Cursor.S_RESIZE
    else -> Cursor.E_RESIZE
}

/** Resize cursor for a tile resize handle. */
fun resizeCursor(dx: Int, dy: Int): Cursor = pickResizeCursor(dx, dy)
