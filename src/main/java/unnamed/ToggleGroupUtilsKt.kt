/*
 * Extension that puts several toggle buttons into one toggle group.
 */
package unnamed

import javafx.scene.control.ToggleButton
import javafx.scene.control.ToggleGroup

fun ToggleGroup.addToGroup(vararg buttons: ToggleButton) = buttons.forEach { button -> button.toggleGroup = this }
