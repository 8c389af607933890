/*
 * Builds one checkable menu item for each Stage that has a non-blank title. An item is checked
 * while its window is not minimized, and choosing it brings that window to the front.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.scene.control.CheckMenuItem
import javafx.stage.Stage

fun buildWindowMenuItems(windows: List<Any?>): List<CheckMenuItem> = windows
    .filterIsInstance<Stage>()
    .mapNotNull { stage ->
        val title = stage.title
        if (title.isNullOrBlank()) {
            null
        } else {
            CheckMenuItem(title).apply {
                id = FxSupport.slugId("window", title)
                isSelected = !stage.isIconified
                setOnAction { stage.toFront() }
            }
        }
    }
