package unnamed

import javafx.scene.control.ComboBox
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

/**
 * Picks one configuration of a [ConfigurationSource] by its id, or none (the empty first row). Each pick
 * is reported to [setOnChanged]'s handler; the context menu's reset entry calls [setOnReset]'s.
 */
class SelectControl(private val source: ConfigurationSource<*>) : ComboBox<PickerEntry?>() {
    private var onChanged: (String?) -> Unit = {}
    private var onReset: () -> Unit = {}
    private var updating = false

    init {
        setCellFactory { ConfigurationListCell() as javafx.scene.control.ListCell<PickerEntry?> }
        buttonCell = ConfigurationListCell() as javafx.scene.control.ListCell<PickerEntry?>
        reload()
        setOnAction { if (!updating) onChanged(value?.id) }
        contextMenu = ContextMenu(MenuItem(messages.getString("resetConfiguration.text")).apply { setOnAction { onReset() } })
    }

    fun setOnChanged(handler: (String?) -> Unit) {
        onChanged = handler
    }

    fun setOnReset(handler: () -> Unit) {
        onReset = handler
    }

    /** Reads the source's entries again; the current id stays selected where it is still there. */
    fun reload() {
        val current = value?.id
        updating = true
        items.setAll(listOf<PickerEntry?>(null) + source.getMergedEntries())
        updating = false
        setCurrent(current)
    }

    /** Selects the entry with this id, or none; no change is reported. */
    fun setCurrent(id: String?) {
        updating = true
        value = items.firstOrNull { it?.id == id }
        updating = false
    }

    companion object {
        @JvmStatic
        val messages = PropertyBundle(SelectControl::class)
    }
}
