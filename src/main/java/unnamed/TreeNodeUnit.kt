package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * Base class for dashboard nodes; each setter passes old and new values through
 * TreeUnitHelper.update.
 */
/** A node of a dashboard's pane tree. */
typealias DashboardComponent = TreeNodeUnit
typealias BiNode = TreeNodeUnit
/** A node of a dashboard that holds other nodes. */
typealias ContainerComponent = PaneNode

sealed class TreeNodeUnit(
    private val parentUnit: TreeUnit,
    name: String,
) : AbstractUnit(name) {
    var title: String? = null
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }

    var binding: DataSource? = null
        set(value) {
            // A new binding drops any kept "source" attribute.
            if (bindings.attributes.removeAll { it.first == "source" }) TreeUnitHelper.markChanged(this)
            field = TreeUnitHelper.update(this, field, value)
        }

    var row: Int? = null
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }
    var column: Int? = null
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }
    /**
     * Spans default to one cell, and placement checks never accept spans below 1.
     */
    var rowSpan: Int = 1
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }
    var columnSpan: Int = 1
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }

    var items: List<String> = emptyList()
        set(value) {
            field = TreeUnitHelper.update(this, field, value)
        }

    /** Attributes kept with this unit. */
    val bindings = ListPairImpl()

    final override fun getParent(): TreeUnit = parentUnit

    val nodeName: String get() = name

    /** The node's name, as its tile and messages name it. */
    val label: String get() = name

    /**
     * Walks up to the Dashboard that holds this node.
     */
    val dashboard: Dashboard get() = TreeUnitHelper.rootHost(this, Dashboard::class.java) as Dashboard

    /**
     * Nodes of this kind have no children, and refresh does nothing.
     */
    override fun getChildren(): List<TreeUnit> = emptyList()

    override fun refresh(): Unit = Unit
}
