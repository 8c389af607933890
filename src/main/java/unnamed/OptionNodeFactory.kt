package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Label

/** Makes the node that shows one part of an option (see [ChatItem]). */
object OptionNodeFactory {
    /** A text box for a field, a radio row for an alternative, a toggled pane for a nested option, a label for a word. */
    @JvmStatic
    fun createNode(scene: Scene, part: ChatItem): Node = when {
        part.textProperty != null -> NumericTextField(part)
        part.group != null -> ToggleOptionRow(scene, part)
        part.subOptions.isNotEmpty() -> SwitchedOptionPane(scene, part)
        else -> Label(part.label)
    }
}
