/*
 * Holds a table component's settings: a nullable string read by getValueField and written by
 * setStackField, a stacked flag exposed as isEnabled, and a row limit that starts at 100. Each
 * setter stores whatever TreeUnitUtils.update returns for the old and new value.
 */
package unnamed

/** A table node: it repeats its children for each row of its source, up to its limit. */
typealias CopiesLimitedItem = TableNode

class TableNode(
    parent: ContainerComponent,
    name: String
) : ContainerComponent(parent, name) {

    private var _name: String? = null

    fun getValueField(): String? {
        return _name
    }

    fun setStackField(d: String?) {
        _name = TreeUnitUtils.update(this, this._name, d) as String?
    }

    private var stacked: Boolean = false

    /**
     * Reports the stacked flag last stored by setStacked.
     */
    val isEnabled: Boolean
        get() = stacked

    fun setStacked(d: Boolean) {
        stacked = TreeUnitUtils.update(this, this.stacked, d) as Boolean
    }

    var limit: Int = 100
        private set

    fun setLimit(d: Int) {
        limit = TreeUnitUtils.update(this, this.limit, d) as Int
    }

    override fun getSymbolicName(): String {
        return "Table"
    }

    override fun getIcon(): IconFactory2 {
        return IconFactory.tableIcon()
    }

    companion object
}
