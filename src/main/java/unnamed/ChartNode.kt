package unnamed

/** A chart of a dashboard. */
typealias BiChart = ChartNode
/** The leaf component that draws the rows of its source. */
typealias ChartComponent = ChartNode

/**
 * A chart component of a dashboard.
 */
class ChartNode(parent: ContainerComponent, title: String, chartKind: ChartType?) : DashboardComponent(parent, title) {

    /**
     * The "type" entry is removed even when the new kind equals the old one, so assigning an
     * unchanged kind can still mark the node modified.
     */
    var chartKind: ChartType? = chartKind
        set(value) {
            // A stored "type" entry is dropped whenever the kind is set
            if (bindings.attributes.removeAll { it.isTypeEntry() }) TreeUnitUtils.markModified(this)
            field = TreeUnitUtils.update(this, field, value)
        }

    /** The value of the stored "type" entry, if any. */
    val typeName: String?
        get() = bindings.attributes.firstOrNull { it.first == "type" }?.second

    /**
     * Equality is checked before copying, so only a list with different contents marks the node
     * modified; the stored copy keeps later changes to the caller's list out.
     */
    var fields: List<BiChannel> = emptyList()
        set(value) {
            val unchanged = value == field
            field = value.toList()
            if (!unchanged) TreeUnitUtils.markModified(this)
        }

    /**
     * Like chartKind, any assignment drops a stored "stack" entry, even one that leaves stacking
     * unchanged.
     */
    var isStacked: Boolean = false
        set(value) {
            // A stored "stack" entry is dropped whenever stacking is set
            if (bindings.attributes.removeAll { it.isStackEntry() }) TreeUnitUtils.markModified(this)
            field = TreeUnitUtils.update(this, field, value)
        }

    var stackField: String? = null
        set(value) {
            field = TreeUnitUtils.update(this, field, value)
        }

    var valueField: String? = null
        set(value) {
            field = TreeUnitUtils.update(this, field, value)
        }

    override fun getSymbolicName(): String = "Chart"

    override fun getIcon(): IconFactory2 = IconFactory.chartIcon()

    private fun Pair<String, String?>.isTypeEntry() = first == "type"

    private fun Pair<String, String?>.isStackEntry() = first == "stack"
}
