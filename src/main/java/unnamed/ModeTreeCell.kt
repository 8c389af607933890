/*
 * A tree-table cell that shows or edits the approval mode of one row, which is either a tool group
 * or a single object's mode source. In a read-only panel the cell shows the mode as text;
 * otherwise it shows a combo box of the modes that the row allows. Each updateItem moves one
 * listener from the previous row's mode property to the new row's, so a mode changed elsewhere
 * redraws the cell. A pick in the combo is written back: for a group through the owner's
 * setGroupMode, for an object straight into its mode property.
 */
package unnamed

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.ComboBox
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.control.TreeTableCell
import javafx.util.Callback

internal class ModeTreeCell(private val owner: ToolModePanel) : TreeTableCell<Any, ModeSource>() {
    private val modeCombo = ComboBox<ApprovalMode>()
    /** Set while the editor is being filled, so that the combo's listener ignores those changes. */
    private var updatingMode = false
    /**
     * A single listener instance, so that removeListener can detach exactly this one from the
     * previous row's property.
     */
    private val valueListener = ChangeListener<Any> { observable, _, _ -> onValueChanged(observable) }
    /**
     * The property now observed, kept so that it can be detached when the cell is reused for
     * another row.
     */
    private var observedValue: ObservableValue<*>? = null

    init {
        // Only one of the two ever shows: the text in a read-only panel, the combo otherwise.
        contentDisplay = if (owner.readOnly) ContentDisplay.TEXT_ONLY else ContentDisplay.GRAPHIC_ONLY
        modeCombo.maxWidth = Double.MAX_VALUE
        @Suppress("UNCHECKED_CAST")
        modeCombo.cellFactory = Callback { SharedModeListCell(owner) as ListCell<ApprovalMode> }
        @Suppress("UNCHECKED_CAST")
        modeCombo.buttonCell = SharedModeListCell(owner) as ListCell<ApprovalMode>
        // Shown while the combo's value is null, as it is for a group whose members have no shared
        // mode.
        modeCombo.promptText = owner.t.getString("mode.Mixed.text")
        modeCombo.valueProperty().addListener { _, _, newValue -> onModeChanged(newValue) }
    }

    override fun updateItem(item: ModeSource?, empty: Boolean) {
        val row = item
        super.updateItem(row, empty)
        // A recycled cell must stop observing its old row; otherwise changes to that row would
        // redraw this cell with whatever row it now holds.
        observedValue?.removeListener(valueListener)
        observedValue = null
        graphic = null
        text = null
        tooltip = null
        modeCombo.id = null
        // The cell's id falls back to the column's; showModeText then replaces it with a
        // row-specific id.
        id = tableColumn?.id
        if (empty || row == null) return
        val value = when (row) {
            is ToolGroup -> row.modeProperty
            is ObjectModeSource -> row.modeProperty
        }
        value.addListener(valueListener)
        observedValue = value
        updateDisplay(row)
        if (!owner.readOnly) graphic = modeCombo
    }

    private fun updateDisplay(row: ModeSource) {
        if (owner.readOnly) showModeText(row) else showModeEditor(row)
    }

    private fun showModeText(row: ModeSource) {
        when (row) {
            is ToolGroup -> {
                // A group's property holds a GroupState2; a null sharedMode means its members
                // differ, and the cell shows the mixed text.
                val state = row.modeProperty.value as GroupState2
                id = "mode-group-${row.name}"
                text = state.sharedMode?.let(owner::modeText) ?: owner.t.getString("mode.Mixed.text")
                tooltip = owner.mixedTooltip(state)
            }
            is ObjectModeSource -> {
                id = "mode-${row.source.name}"
                text = (row.modeProperty.value as? ApprovalMode)?.let(owner::modeText)
                tooltip = null
            }
        }
    }

    private fun showModeEditor(row: ModeSource) {
        // Cleared in finally, so an exception during filling cannot leave later user picks
        // ignored.
        updatingMode = true
        try {
            when (row) {
                is ToolGroup -> {
                    val state = row.modeProperty.value as GroupState2
                    modeCombo.id = "mode-group-${row.name}"
                    // The items are replaced first and the value set after, so the value is the
                    // last change made to the combo.
                    modeCombo.items.setAll(row.allowedModes)
                    modeCombo.value = state.sharedMode
                    modeCombo.tooltip = owner.mixedTooltip(state)
                }
                is ObjectModeSource -> {
                    modeCombo.id = "mode-${row.source.name}"
                    // An object row offers only the modes that the resolver derives from its
                    // source's risk classes.
                    modeCombo.items.setAll(ApprovalMode.resolver.resolve(row.source.riskClasses))
                    modeCombo.value = row.modeProperty.value as? ApprovalMode
                    modeCombo.tooltip = null
                }
            }
        } finally {
            updatingMode = false
        }
    }

    private fun onModeChanged(newMode: ApprovalMode?) {
        val row = item
        // Skips changes made by showModeEditor itself, a cleared value, and changes on a cell with
        // no row.
        if (updatingMode || newMode == null || row == null) return
        when (row) {
            is ToolGroup -> {
                owner.setGroupMode(row, newMode)
                // Refills the editor from the group's state after the update, rather than keeping
                // the picked value as shown.
                showModeEditor(row)
            }
            is ObjectModeSource -> row.modeProperty.value = newMode
        }
    }

    private fun onValueChanged(observable: ObservableValue<*>) {
        // Redraws from the cell's current row, not from the observed value.
        val row = item ?: return
        updateDisplay(row)
    }
}
