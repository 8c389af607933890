/*
 * Wraps a list in a SortedList whose comparator follows the table's comparator, and sets it as the
 * table's items, so header clicks sort the view.
 */
package unnamed

import javafx.collections.ObservableList
import javafx.collections.transformation.SortedList
import javafx.scene.control.TableView

object TableSortBinder {
    fun <S> bindSorted(view: TableView<S>, list: ObservableList<S>) {
        val sortedList = SortedList<S>(list)
        sortedList.comparatorProperty().bind(view.comparatorProperty())
        view.items = sortedList
    }
}
