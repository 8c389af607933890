/*
 * Holds one remembered sort: the result column's name and its direction.
 */
package unnamed

import javafx.scene.control.TableColumn

internal data class SortKey(
    val columnName: String,
    val sortType: TableColumn.SortType
)
