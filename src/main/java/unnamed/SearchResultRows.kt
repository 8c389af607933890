package unnamed

import javafx.collections.FXCollections
import javafx.collections.ObservableList

/** The rows of one table that matched a data search: the table's result columns and the matching rows. */
class SearchResultRows(
    val columns: List<ResultColumn2> = emptyList(),
    val items: ObservableList<RowValues> = FXCollections.observableArrayList(),
)
