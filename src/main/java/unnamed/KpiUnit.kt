/*
 * A pane-tree node holding an optional channel, which marks itself changed through the tree helper
 * only when a set brings an unequal value.
 */
package unnamed

class KpiUnit(parentUnit: PaneNode, name: String) : TreeNodeUnit(parentUnit, name) {
    var kpi: BiChannel? = null
        set(value) {
            val unchanged = field == value
            field = value
            if (!unchanged) TreeUnitHelper.markChanged(this)
        }

    override fun getSymbolicName(): String = "KPI"

    override fun getIcon(): IconFactory2 = IconFactory.kpiIcon()
}
