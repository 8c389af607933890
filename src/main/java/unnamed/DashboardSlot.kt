/*
 * Shows a slot's list of BiChannel items as focusable chips in a flow layout and edits that shared
 * list in place. Every edit goes through addItem, replaceItem, removeItem or moveItem, which
 * mutate items, call rebuild to recreate all chips, then call onChanged. The edit methods are
 * private, so the chip and slot handler classes reach them through the companion's internal
 * functions. The drag handlers use the companion's dragSource and slotDataFormat to limit chip
 * moves to the slot they began in. Each chip's handlers capture its index at build time, so chips
 * must be rebuilt after any change to items.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.geometry.Side
import javafx.scene.control.Button
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.input.DataFormat
import javafx.scene.input.DragEvent
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.FlowPane
import javafx.scene.paint.Paint
import javafx.scene.shape.Circle

/**
 * A slot whose items are shown as removable chips, followed by a `+` button that opens an add menu.
 * Chips can be reordered by dragging them within the slot, and dropped text that [acceptsText]
 * accepts is added as an item. Adding to a [Cardinality.ONE] slot replaces its item.
 */
class DashboardSlot(
    val slotSpec: UnitBinding,
    private val messages: Localizer2,
    val items: MutableList<BiChannel>,
    private val addOptionsSupplier: () -> List<String>,
    internal val acceptsText: (String) -> Boolean,
    private val colorProvider: (Int) -> Paint,
    private val itemUpdater: (Int, BiChannel) -> BiChannel?,
    private val onChanged: () -> Unit
) : FlowPane(8.0, 6.0) {
    /**
     * This single node is reused across rebuilds, and rebuild shows it only while its text is
     * non-empty.
     */
    private val placeholderLabel = Label()

    init {
        styleClass += "dashboard-slot"
        id = "${slotSpec.kind.channel}Slot"
        padding = Insets(6.0, 8.0, 6.0, 8.0)
        alignment = Pos.CENTER_LEFT
        placeholderLabel.styleClass += "text-muted"
        // Slot-level handlers see drag events that chips leave unconsumed, such as dropped text or
        // chip moves dropped past the last chip.
        addEventHandler(DragEvent.DRAG_OVER, SlotDragOverHandler(this))
        addEventHandler(DragEvent.DRAG_DROPPED, SlotDropHandler(this))
        rebuild()
    }

    /**
     * Enables or disables the slot; while it is disabled, [message] is shown after its items.
     */
    fun setPlaceholder(disabled: Boolean, message: String?) {
        isDisable = disabled
        // Enabling clears the text, so the next rebuild stops showing the message.
        placeholderLabel.text = if (disabled) message else null
        rebuild()
    }

    fun addItem(field: String) {
        // A ONE slot holds at most one item, so adding drops the current one; adding to a slot
        // holding one item leaves just the new one.
        if (slotSpec.type == Cardinality.ONE) items.clear()
        items += BiChannel(slotSpec.kind, field = field)
        rebuild()
        onChanged()
    }

    fun rebuild() {
        children.clear()
        items.forEachIndexed { i, mf ->
            children += createChip(i, mf)
        }
        // MANY slots always show the + button, while a ONE slot shows it only while empty.
        if (slotSpec.type == Cardinality.MANY || items.isEmpty()) {
            children += createAddButton()
        }
        // A placeholder message takes precedence over the empty-slot hint.
        if (!placeholderLabel.text.isNullOrEmpty()) {
            children += placeholderLabel
        } else if (items.isEmpty()) {
            placeholderLabel.text = null
            children += Label(messages.getString("slotEmpty.text")).also { it.styleClass += "text-muted" }
        }
    }

    private fun createChip(index: Int, mf: BiChannel): Label = Label(chipText(mf)).apply {
        styleClass += "dashboard-chip"
        id = "${slotSpec.kind.channel}Item$index"
        isFocusTraversable = true
        // The dot is drawn only when COLOR is in slotSpec.excluded, and it is coloured by
        // colorProvider for the chip's position.
        if (ChartOption.COLOR in slotSpec.excluded) graphic = Circle(5.0, colorProvider(index))
        // Edit and remove in the context menu run the same replaceItem and removeItem as
        // double-click and Delete.
        contextMenu = ContextMenu(
            messages.menuItem("editItem") { editChip(this@DashboardSlot, index) }, messages.menuItem("removeItem") { removeChip(this@DashboardSlot, index) })
        addEventHandler(MouseEvent.MOUSE_CLICKED, ChipClickHandler(this@DashboardSlot, index, this))
        addEventHandler(KeyEvent.KEY_PRESSED, ChipKeyHandler(this@DashboardSlot, index))
        // These are chip properties, so they run while the event bubbles before the slot's
        // DRAG_OVER and DRAG_DROPPED handlers, which get it only if it is not consumed.
        onDragDetected = ChipDragStartHandler(this@DashboardSlot, this, index)
        onDragOver = ChipDragOverHandler(this@DashboardSlot)
        onDragDropped = ChipDropHandler(this@DashboardSlot, index)
        onDragDone = DragHandler.INSTANCE
    }

    private fun createAddButton(): Button = Button("+").apply {
        styleClass += "dashboard-chip-add"
        id = "${slotSpec.kind.channel}Add"
        setOnAction {
            showAddMenu(this@DashboardSlot, this, it)
        }
    }

    /**
     * A null or blank label falls back to the field, or to empty text. A time unit appends " · "
     * and the localized byTimeUnit text filled with the unit's label.
     */
    private fun chipText(mf: BiChannel): String = (mf.label?.takeIf(String::isNotBlank) ?: mf.field.orEmpty()) + (mf.timeUnit?.let { " \u00b7 ${messages.getString("byTimeUnit.text", it.label)}" }
        ?: "")

    private fun replaceItem(index: Int) {
        val old = items[index]
        // A null result from itemUpdater cancels the edit, leaving items unchanged.
        val newItem = itemUpdater(index, old) ?: return
        // The old item is looked up again by identity after itemUpdater returns, so the write goes
        // where it sits now; if items no longer holds it, nothing is written.
        val realIndex = items.indexOfFirst { it === old }
        if (realIndex < 0) return
        items[realIndex] = newItem
        rebuild()
        onChanged()
    }

    private fun removeItem(index: Int) {
        items.removeAt(index)
        rebuild()
        onChanged()
    }

    private fun moveItem(fromIndex: Int, toIndex: Int) {
        // A source index outside items, or a move onto itself, is ignored. toIndex is not checked
        // here but is clamped below.
        if (fromIndex !in items.indices || fromIndex == toIndex) return
        val mf = items.removeAt(fromIndex)
        // toIndex counts positions before removal, so it shifts down by one when moving forward.
        // For example, moving 0 to 3 in [A,B,C] removes A and inserts at 2, giving [B,C,A].
        val insertAt = if (toIndex > fromIndex) toIndex - 1 else toIndex
        items.add(insertAt.coerceIn(0, items.size), mf)
        rebuild()
        onChanged()
    }

    companion object {
        /**
         * An already registered format is reused because the DataFormat constructor throws for a
         * MIME type that already exists.
         */
        val slotDataFormat = DataFormat.lookupMimeType("application/x-dbschema-dashboard-slot-item") ?: DataFormat(
            "application/x-dbschema-dashboard-slot-item")

        /** The slot a drag currently originates from. */
        var dragSource: DashboardSlot? = null

        /**
         * These internal functions let the handler classes in this package reach the slot's
         * private edit methods.
         */
        internal fun replaceChip(slot: DashboardSlot, index: Int) = slot.replaceItem(index)

        internal fun deleteChip(slot: DashboardSlot, index: Int) = slot.removeItem(index)

        internal fun removeChip(slot: DashboardSlot, index: Int) = slot.removeItem(index)

        internal fun editChip(slot: DashboardSlot, index: Int) {
            slot.replaceItem(index)
        }

        internal fun moveChip(slot: DashboardSlot, fromIndex: Int, toIndex: Int) {
            slot.moveItem(fromIndex, toIndex)
        }

        /**
         * Options are fetched each time the menu opens; when there are none, a single disabled
         * item says there is nothing to add.
         */
        private fun showAddMenu(slot: DashboardSlot, button: Button, event: ActionEvent) {
            ContextMenu().also { menu ->
                val options = slot.addOptionsSupplier()
                if (options.isEmpty()) menu.items += MenuItem(slot.messages.getString("nothingToAdd.text")).apply {
                    isDisable = true
                }
                options.forEach { field ->
                    menu.items += MenuItem(field).apply {
                        setOnAction {
                            addFromMenu(slot, field, it)
                        }
                    }
                }
                menu.show(button, Side.BOTTOM, 0.0, 0.0)
            }
        }

        private fun addFromMenu(slot: DashboardSlot, field: String, event: ActionEvent) {
            // Goes through addItem, so picking an entry on a ONE slot replaces its item.
            slot.addItem(field)
        }
    }
}
