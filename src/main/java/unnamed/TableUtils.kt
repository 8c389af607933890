/*
 * Extension helpers for table views: resolving which column a UI event such as a right-click
 * landed on, and sizing columns as fixed fractions of the table's width through bindings that keep
 * tracking later resizes.
 */
package unnamed

import javafx.event.EventTarget
import javafx.scene.Node
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.control.skin.TableColumnHeader

fun <S> TableView<S>.findTableColumn(target: EventTarget?): TableColumn<S, *>? {
    var node = target as? Node
    // Walks up from the event target to the nearest cell or column header; a non-Node target, or
    // no such ancestor, yields null.
    while (node != null && node !is TableCell<*, *> && node !is TableColumnHeader) {
        node = node.parent
    }
    return when (node) {
        is TableCell<*, *> -> {
            @Suppress("UNCHECKED_CAST")
            val column = node.tableColumn as? TableColumn<S, *> ?: return null
            val rowIndex = node.tableRow?.index ?: -1
            // Selects the clicked cell only if it is not already selected, so an existing
            // multi-selection survives. Empty rows have index -1 and change no selection, yet
            // their column is still returned.
            if (rowIndex >= 0 && !selectionModel.isSelected(rowIndex, column)) {
                selectionModel.clearAndSelect(rowIndex, column)
            }
            column
        }
        is TableColumnHeader -> {
            @Suppress("UNCHECKED_CAST")
            node.tableColumn as? TableColumn<S, *>
        }
        else -> null
    }
}

fun TableView<*>.bindColumnWidths(vararg percentages: Double) {
    // Values are fractions, so 0.25 on an 800 px table gives 200 px. Values beyond the column
    // count are ignored, columns without a value keep their width, and a bound prefWidth can no
    // longer be set directly.
    percentages.indices.forEach {
        if (it < columns.size) {
            columns[it].prefWidthProperty().bind(widthProperty().multiply(percentages[it]))
        }
    }
}

fun TreeTableView<*>.bindColumnWidths(vararg percentages: Double) {
    percentages.indices.forEach {
        if (it < columns.size) {
            columns[it].prefWidthProperty().bind(widthProperty().multiply(percentages[it]))
        }
    }
}

/**
 * Same binding for an explicitly given column array, such as nested columns, still measured
 * against this table's width.
 */
fun TableView<*>.bindColumnWidths(columns: Array<out TableColumn<*, *>>, vararg percentages: Double) {
    percentages.indices.forEach {
        if (it < columns.size) {
            columns[it].prefWidthProperty().bind(widthProperty().multiply(percentages[it]))
        }
    }
}

fun TreeTableView<*>.bindColumnWidths(columns: Array<out TreeTableColumn<*, *>>, vararg percentages: Double) {
    percentages.indices.forEach {
        if (it < columns.size) {
            columns[it].prefWidthProperty().bind(widthProperty().multiply(percentages[it]))
        }
    }
}
