package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * A pane with a layout mode, grid by default.
 */
class PaneUnit(
    parentUnit: TreeUnit,
    name: String,
) : PaneNode(parentUnit, name) {
    /**
     * New panes start in GRID layout.
     */
    var layout: LayoutMode = LayoutMode.GRID
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }

    override fun getSymbolicName(): String = "Pane"

    override fun getIcon(): IconFactory2 = IconFactory.paneIcon()

    companion object
}
