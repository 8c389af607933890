/*
 * A filter node under a PaneNode that holds one optional expression, which is read and written
 * through chartKind and starts as null.
 */
package unnamed

class Filter2(parent: PaneNode, text: String) : TreeNodeUnit(parent, text) {

    private var expression: String? = null

    var chartKind: String?
        get() {
            return expression
        }
        set(value) {
            // The new value passes through UnitChanges.update, and whatever that returns is what
            // gets stored.
            expression = UnitChanges.update(this, expression, value)
        }

    override fun getSymbolicName() = "Filter"

    override fun getIcon(): IconFactory2 {
        return IconRegistry.filter()
    }

}
