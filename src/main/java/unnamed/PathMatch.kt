package unnamed

import javafx.scene.control.TreeItem

/** One item a [RowPath] matches - the item it lands on and the numbered path that leads to it (see [PathSearch.collectMatches]). */
internal class PathMatch(val item: TreeItem<*>, val path: List<String>)
