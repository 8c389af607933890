package unnamed

import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.stage.Window

/**
 * Edits the approval mode of each tool that an [ApprovalSettings] names; on OK each tool whose mode was
 * changed is set, and [onChange] hears of the setting once.
 */
class ApprovalSettingsDialog(
    owner: Window?,
    private val item: ApprovalSettings,
    private val onChange: (Setting) -> Unit,
) : BaseDialog(owner) {

    private val combos = LinkedHashMap<String, ComboBox<ApprovalMode>>()

    override fun createContentPane(): Node {
        val pane = setGaps(GridPane())
        // Every AI tool is listed, so one that has no mode of its own yet can be given one.
        for ((tool, mode) in (ToolCallServices.toolDefinitions.map { it.name } + item.modes.keys).toSortedSet().associateWith { item.modeFor(it) }) {
            val combo = ComboBox<ApprovalMode>().apply {
                items.setAll(ApprovalMode.entries)
                value = mode
                id = "$tool-mode"
            }
            combos[tool] = combo
            addPair(pane, Label(tool), combo)
        }
        // A row per AI tool is taller than a screen: the rows scroll.
        return javafx.scene.control.ScrollPane(pane).apply { prefViewportHeight = 480.0 }
    }

    override fun apply(): CloseChoice {
        val changed = combos.filter { (tool, combo) -> combo.value != null && combo.value != item.modeFor(tool) }
        if (changed.isNotEmpty()) {
            item.replaceModes(item.modes + changed.mapValues { it.value.value })
            onChange(item)
        }
        return CloseChoice.CLOSE
    }
}
