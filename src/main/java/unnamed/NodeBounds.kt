/*
 * Maps a node's layout bounds into screen or scene coordinates and returns JavaFX's nullable
 * result.
 */
package unnamed

import javafx.geometry.Bounds
import javafx.scene.Node

fun Node.screenBounds(): Bounds? = localToScreen(layoutBounds)

fun Node.sceneBounds(): Bounds? = localToScene(layoutBounds)
