/*
 * Lays out a ChatItem as a RadioButton followed by nodes built for its sub-options, all in one
 * HBox. Selecting the button writes the item's selected state and calls execute. Execute disables
 * the sub-option nodes unless the button is selected, and forwards the call to any child that is
 * an ActionCallback.
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.Scene
import javafx.scene.control.RadioButton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.HBox

class ToggleOptionRow(scene: Scene, private val option: ChatItem) : HBox(), ActionCallback {
    private val radioButton: RadioButton

    init {
        radioButton = RadioButton()
        spacing = 4.0
        alignment = Pos.CENTER_LEFT
        if (option.group != null) {
            // Rows of the same group share one toggle group, created by the first row
            if (option.group.toggleGroup == null) {
                option.group.toggleGroup = ToggleGroup()
            }
            option.group.toggleGroup!!.toggles.add(radioButton)
        }
        // Set before the listener is added, so the initial state is not written back.
        radioButton.isSelected = option.isSelected
        radioButton.selectedProperty().addListener { _: ObservableValue<out Boolean>?, _: Boolean?, selected: Boolean ->
            option.isSelected = selected
            this.execute()
        }
        children.add(radioButton)
        for (subOption in option.subOptions) {
            val optionNode = OptionNodeFactory.createNode(scene, subOption)
            if (optionNode != null) {
                children.add(optionNode)
            }
        }
        execute()
    }

    override fun execute() {
        for (node in children) {
            if (node == radioButton) {
                // The button itself follows only the row's disabled state, so it can still be
                // selected.
                node.isDisable = isDisabled
            } else {
                node.isDisable = isDisabled || radioButton.isSelected == false
            }
            if (node is ActionCallback) {
                (node as ActionCallback).execute()
            }
        }
    }
}
