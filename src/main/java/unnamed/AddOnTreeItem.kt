package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Connector
import javafx.scene.control.TreeItem

/**
 * Tree item that loads add-on content for [TaskFactory] units through the controller's connector.
 */
class AddOnTreeItem : FilteredTreeItem {

    private val controller: DiagramController


    constructor(controller: DiagramController, treeUnit: TreeUnit) : super(treeUnit) {
        this.controller = controller
        // Loading is deferred until the branch is first expanded, so building the tree does not
        // hit the connector.
        addEventHandler(TreeItem.branchExpandedEvent<TreeUnit>(), TreeChangeHandler(this, controller))
    }

    /**
     * Children are built as the same type so every level of the tree can load add-ons on
     * expansion.
     */
    override fun createChild(treeUnit: TreeUnit): FilteredTreeItem {
        return AddOnTreeItem(controller, treeUnit)
    }


    private fun loadAddOn() {
        val unit: TreeUnit = getValue()
        if (unit !is TaskFactory) return
        // No connector means nothing is loaded and no error is shown; the item simply stays empty.
        val connector: Connector? = controller.connector()
        if (connector != null) {
            // Errors are routed to the controller's error display, and the handler returns null so
            // the task carries no result.
            // A folder already loaded makes no task.
            unit.create(connector.startEnvoy( "Load AddOn"), { controller.refresh(); null }, { error -> showLoadError(controller, error); null })?.let { controller.rx.execute(it) }
        }
    }


    companion object {
        @JvmStatic
        fun triggerLoad(item: AddOnTreeItem) {
            item.loadAddOn()
        }

        private fun showLoadError(controller: DiagramController, e: Throwable) {
            controller.rx.showError( controller.scene, e)
        }
    }
}
