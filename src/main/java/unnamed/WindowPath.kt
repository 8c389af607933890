/*
 * Pairs a window with a path string; equality and hashing use both.
 */
package unnamed

import javafx.stage.Window

data class WindowPath internal constructor(
    val window: Window,
    val path: String,
)
