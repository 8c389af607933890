package unnamed

import javafx.scene.Node
import javafx.scene.layout.HBox
import software.coley.bentofx.control.HeaderPane
import software.coley.bentofx.layout.container.DockContainerLeaf

/** Custom header used to render unit-specific action buttons above dockable content. */
class DockHeaderPane(
    leaf: DockContainerLeaf,
) : HeaderPane(leaf) {
    /**
     * Null until the header first builds its controls; refreshes before that do nothing.
     */
    private var buttonBox: HBox? = null

    init {
        // Header actions follow whichever tab is selected.
        container.selectedDockableProperty().addListener { _, _, _ ->
            refreshButtons()
        }
        refreshButtons()
    }

    /** Builds the header button strip together with the library's default controls. */
    override fun createButtonArray(): Array<Node> {
        val box =
            HBox().apply {
                styleClass += "header-controls"
            }
        buttonBox = box
        // The box is filled here as well, because the refresh in the constructor can run before it
        // exists.
        refreshButtons()
        // Unit actions come first, ahead of the library's own header controls.
        return arrayOf(box, *super.createButtonArray())
    }

    /** Rebuilds the action strip for the currently selected dockable. */
    private fun refreshButtons() {
        val ud = container.selectedDockable?.node as? Dockable2
        buttonBox?.let { box ->
            box.children?.setAll(ud?.actions.orEmpty())
        }
    }
}
