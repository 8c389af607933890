/*
 * Remembers a table's sort order by result column name and reapplies it to a table whose column
 * objects may be new. saveSortOrder runs first, and restoreSortOrder then matches the saved names
 * against columns that carry ResultColumn2 user data.
 */
package unnamed

import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView

class SortOrderSync {

	private var sortKeys: MutableList<SortKey> = ArrayList()

	fun saveSortOrder(view: TableView<*>) {
        // Only tables whose columns carry result column data have sort keys to remember
        var hasResultColumn = false
        for (col in view.columns) {
            if (col.userData is ResultColumn2) {
				hasResultColumn = true
                break
            }
        }
		// A table without result columns leaves the previously saved keys untouched.
		if (!hasResultColumn) return

		val keys : MutableList<SortKey> = ArrayList()
		for (column in view.sortOrder) {
			val rp = column.userData as? ResultColumn2? ?: continue
			keys += SortKey(rp.name, column.sortType)
		}
		sortKeys = keys
	}

	fun restoreSortOrder(view: TableView<*>) {
		val order : MutableList<TableColumn<Any?, Any?>> = mutableListOf()
		val seen = mutableSetOf<String>()
        // Keeps the first key for each name, so a name saved twice applies only its first
        // direction.
        val uniqueKeys = sortKeys.filter {
            seen.add(it.columnName)
        }
		for (key in uniqueKeys) {
			for (column in view.columns) {
				@Suppress("UNCHECKED_CAST")
				val col = column as TableColumn<Any?, Any?>?
				val rp = col!!.userData as? ResultColumn2? ?: continue
				if (rp.name == key.columnName) {
                    col.sortType = key.sortType
                    order.add(col)
					break
				}
			}
		}
		// Replaces the whole sort order; names with no matching column are dropped, and with no
		// saved keys the sorting is cleared.
		@Suppress("UNCHECKED_CAST")
		(view.sortOrder as ObservableList<TableColumn<Any?, Any?>>).setAll(order)
	}

}
