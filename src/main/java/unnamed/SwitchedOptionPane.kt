/*
 * Lays out a ChatItem as an optional ToggleSwitch followed by a pane of nodes built for its
 * sub-options; the pane is either a wrapping FlowPane or a single HBox. Flipping the switch writes
 * the item's selected state and calls execute. Execute recomputes which parts are disabled and
 * passes the call on to child nodes that are ActionCallbacks.
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import org.controlsfx.control.ToggleSwitch

class SwitchedOptionPane(
    scene: Scene, private val option: ChatItem, showToggle: Boolean = true,
    useFlow: Boolean = false
) : HBox(), ActionCallback {
    private val toggleSwitch = ToggleSwitch()
    private val showToggle: Boolean
    private val optionsPane: Pane

    init {
        val p: Pane
        if (useFlow) {
            val flowPane = FlowPane()
            flowPane.hgap = 4.0
            flowPane.vgap = 2.0
            flowPane.alignment = Pos.CENTER_LEFT
            flowPane.rowValignment = VPos.CENTER
            p = flowPane
        } else {
            val hbox = HBox()
            hbox.spacing = 4.0
            hbox.alignment = Pos.CENTER_LEFT
            p = hbox
        }
        optionsPane = p
        this.showToggle = showToggle
        spacing = 4.0
        alignment = Pos.TOP_LEFT
        styleClass.add("option-pane")
        // Without the toggle, the switch is never added, so its state does not restrict the
        // options pane.
        if (showToggle) {
            toggleSwitch.isSelected = option.isSelected
            toggleSwitch.selectedProperty()
                .addListener { _: ObservableValue<out Boolean>?, _: Boolean?, selected: Boolean ->
                    option.isSelected = selected
                    this.execute()
                }
            children.add(toggleSwitch)
        }
        for (subOption in option.subOptions) {
            val pane = OptionNodeFactory.createNode(scene, subOption)
            // Sub-options the factory cannot render come back as null and are skipped.
            if (pane != null) {
                optionsPane.children.add(pane)
            }
        }
        HBox.setHgrow(optionsPane, Priority.ALWAYS)
        children.add(optionsPane)
        // Runs once at construction so the initial disabled state matches the selection.
        execute()
    }

    fun addOption(pane: Node) {
        optionsPane.children.add(pane)
    }

    override fun execute() {
        toggleSwitch.isDisable = isDisabled
        // Options are disabled along with the whole pane, or when the shown switch is off.
        optionsPane.isDisable = isDisabled || showToggle && toggleSwitch.isSelected == false
        for (node in optionsPane.children) {
            if (node is ActionCallback) {
                (node as ActionCallback).execute()
            }
        }
    }
}
