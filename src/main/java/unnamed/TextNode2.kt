/*
 * Text dashboard component with one nullable string, written by setStackField through
 * TreeUnitUtils.update and read back by getChartKind.
 */
package unnamed

class TextNode2(
    parent: ContainerComponent,
    d: String
) : DashboardComponent(parent, d) {

    private var _name: String? = null

    fun getChartKind(): String? {
        return _name
    }

    fun setStackField(d: String?) {
        _name = TreeUnitUtils.update(this, this._name, d) as String?
    }

    override fun getSymbolicName(): String {
        return "Text"
    }

    override fun getIcon(): IconFactory2 {
        return IconFactory.textIcon()
    }
}
