package unnamed

import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit

sealed class PaneNode(unit: TreeUnit, name: String): TreeNodeUnit(unit, name), TreeNode {

    /**
     * Children are the nodes held in the chartKind folder, not the typeName list.
     */
    override fun getChildren(): List<TreeUnit> = chartKind

    val chartKind = Folder("Nodes", "Node", this, TreeNodeUnit::class.java, false)

    override fun refresh() {
        // A pane marked for deletion marks its folder too before refresh, so its nodes go with it.
        if(isMarkedForDeletion){
            chartKind.markForDeletion()
        }
        chartKind.refresh()
        super.refresh()
    }

    // Backing list of [fields].
    val typeName = mutableListOf<Variable>()

    open val fields: MutableList<Variable> get() = typeName

    /**
     * Column track sizes of the pane's grid.
     */
    internal var isStacked: List<SourceSpec> = emptyList()
        private set

    /**
     * Row track sizes of the pane's grid.
     */
    internal var stackField: List<SourceSpec> = emptyList()
        private set

    /**
     * Sets both size lists in one step, storing copies of them.
     * Listeners are notified only when a list changed.
     */
    internal fun setSizes(columns: List<SourceSpec>, rows: List<SourceSpec>) {
        // Compared before storing, since the stored lists are replaced by copies.
        val changed = columns != isStacked || rows != stackField
        // Copies keep later changes to the caller's lists from reaching the pane unnoticed.
        isStacked = columns.toList()
        stackField = rows.toList()
        if (changed) {
            TreeUnitHelper.notifyChanged(this)
        }
    }

}
