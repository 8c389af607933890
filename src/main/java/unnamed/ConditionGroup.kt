/*
 * Groups child attribute units under a ConditionKind, and renames itself to the kind's name
 * whenever the condition changes. Insert and remove keep each child's parentColumn in step with
 * childList and notify TreeUnitHelper of the change. When the last child is removed, the group
 * marks itself for deletion.
 */
package unnamed

class ConditionGroup(
    group: DiagramTable2,
    condition: ConditionKind
) : FunctionalAttribute(group, null, condition.name) {

    var condition: ConditionKind = condition
        set(value) {
            field = value
            rename(value.name)
        }

    override fun getSymbolicName(): String = "Condition Group"

    fun getChildren2(): MutableList<AbstractAttributeUnit> = childList
    override fun getIcon(): NodeFactory = IconRegistry.conditionGroupIcon()
    override fun isCollapsable(): Boolean = true
    override fun getSubAttributes(): MutableList<AbstractAttributeUnit> = childList

    fun insertChild(node: AbstractAttributeUnit, index: Int = childList.size) {
        // The index is clamped: 10 with three children appends at 3, and -1 inserts at 0.
        childList.add(index.coerceIn(0, childList.size), node)
        node.parentColumn = this
        TreeUnitHelper.notifyChanged(this)
    }

    fun removeChild(node: AbstractAttributeUnit) {
        if (childList.remove(node)) {
            node.parentColumn = null
            TreeUnitHelper.notifyChanged(this)
            // Only removal does this; detachChildren empties the list without marking.
            if (childList.isEmpty()) markForDeletion()
        }
    }

    fun detachChildren(): List<AbstractAttributeUnit> {
        val buffer = childList.toList()
        for (child in buffer) child.parentColumn = null
        childList.clear()
        // No notification is sent when there was nothing to detach.
        if (buffer.isNotEmpty()) TreeUnitHelper.notifyChanged(this)
        return buffer
    }

    override fun refresh() {
        // Iterating over a copy is needed because removeChild changes childList during the loop.
        for (child in childList.toList()) {
            child.refresh()
            if (child.isMarkedForDeletion) removeChild(child)
        }
    }
}
