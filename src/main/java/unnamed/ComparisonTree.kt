package unnamed

import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.CheckBoxTreeItem
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.control.cell.CheckBoxTreeCell
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.StringConverter

/**
 * A tree of the model's units below [root] with a check box on each unit that can be chosen; the
 * choices are kept in [selection]. The subclass says which units show ([allowsUnit]), which can be
 * chosen ([acceptsUnit], unless [isUnitIgnored]) and hears of each choice ([onUnitChosen]).
 * With [checked], every unit starts chosen.
 */
abstract class ComparisonTree(
    private val root: TreeUnit,
    val selection: TreeSelection,
    checked: Boolean,
) : VBox() {

    val treeView: TreeView<TreeUnit> = TreeView()

    /** Whether any unit is chosen. */
    val hasSelection: BooleanProperty = SimpleBooleanProperty(false)

    // Units listed after the root's own children, as addUnits gives them.
    private val addedUnits = mutableListOf<TreeUnit>()

    init {
        if (checked) selection.select(root)
        treeView.isShowRoot = false
        // Rows that can't be chosen show their unit without a check box.
        treeView.setCellFactory {
            object : CheckBoxTreeCell<TreeUnit>() {
                // Each row by its unit's text, blank without a unit.
                init {
                    converter = TreeItemStringConverter() as StringConverter<TreeItem<TreeUnit>>
                }

                override fun updateItem(item: TreeUnit?, empty: Boolean) {
                    super.updateItem(item, empty)
                    if (!empty && treeItem !is CheckBoxTreeItem<*>) graphic = null
                }
            }
        }
        treeView.addEventFilter(KeyEvent.KEY_PRESSED, SpaceToggleHandler(this))
        VBox.setVgrow(treeView, Priority.ALWAYS)
        children.add(treeView)
        // The rows are built by refresh, once the subclass is set up: its checks run for each unit.
        refreshSelectionState()
    }

    /** Whether [unit] can be chosen. */
    abstract fun acceptsUnit(unit: TreeUnit): Boolean

    /** Whether [unit] and what it holds show in the tree. */
    abstract fun allowsUnit(unit: TreeUnit): Boolean

    /** Called when [unit] was checked or unchecked. */
    abstract fun onUnitChosen(unit: TreeUnit)

    /** Whether [unit] shows without a check box although it is accepted. */
    protected abstract fun isUnitIgnored(unit: TreeUnit): Boolean

    /** Builds the rows anew from the root's units and the added ones. */
    fun refresh() {
        val top = TreeItem<TreeUnit>(root)
        top.children.setAll((root.children + addedUnits).filterNotNull().filter { allowsUnit(it) }.map { itemFor(it) })
        top.children.forEach { it.isExpanded = true }
        treeView.root = top
        refreshSelectionState()
    }

    /** Lists [units] in the tree too, after those already shown. */
    fun addUnits(units: List<TreeUnit?>) {
        val shown = units.filterNotNull().filter { allowsUnit(it) && it !in addedUnits }
        addedUnits += shown
        treeView.root?.children?.addAll(shown.map { itemFor(it) })
    }

    /** Drops the added units and every row. */
    fun clear() {
        addedUnits.clear()
        treeView.root?.children?.clear()
        refreshSelectionState()
    }

    /** Chooses [units] (the entities a diagram shows or has selected) and shows them checked. */
    fun setEntities(units: List<TreeUnit?>) {
        units.filterNotNull().forEach { selection.select(it) }
        refresh()
    }

    /** Brings [hasSelection] in step with [selection]. */
    fun refreshSelectionState() {
        hasSelection.set(!selection.hasNoSelectedUnits())
    }

    private fun itemFor(unit: TreeUnit): TreeItem<TreeUnit> {
        val item = if (acceptsUnit(unit) && !isUnitIgnored(unit)) SelectableTreeItem(this, unit) else TreeItem(unit)
        item.children.setAll(unit.children.filterNotNull().filter { allowsUnit(it) }.map { itemFor(it) })
        return item
    }
}
