package unnamed

import javafx.scene.control.TreeItem

/** What [PathSearch] expanded one item from, so the expansion can be rolled back exactly to what it was. */
internal class ExpansionState(val item: TreeItem<*>, val wasExpanded: Boolean)
