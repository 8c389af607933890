package unnamed

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.scene.control.TableColumn

/**
 * The row number column of a result grid: each row shows its place in [model]'s result, from 1,
 * so a row keeps its number when the grid is sorted or filtered.
 */
class RowIndexColumn(private val model: ExportTask) : TableColumn<RowValues, Int>("#") {
    init {
        id = "rowIndex"
        styleClass += "row-index"
        setCellValueFactory { features -> ReadOnlyObjectWrapper(model.items().indexOf(features.value) + 1) }
    }
}
