/*
 * Shows the rows of a result model in an editable table, with a row-number column first and one
 * column for each result column. The model's items are wrapped in a filtered list and then a
 * sorted list bound to the table's comparator, so header sorting reorders only the view. Focus and
 * selection changes go back to the model, and the first row is selected when rows arrive after the
 * table was empty. The data columns exist only after rebuildColumns runs.
 */
package unnamed

import javafx.application.Platform
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.transformation.FilteredList
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView

/**
 * Table showing the records of a [ResultTableModel]: an optional row number column
 * followed by one column for each result column of the model.
 */
abstract class RecordTableView(private val dataModel: ResultTableModel): TableView<RowValues>() {

    /**
     * One shared instance, so the setter below and rebuildColumns can remove and re-add it by
     * identity.
     */
    private val rowNumberColumn: RowIndexColumn = RowIndexColumn(dataModel.model)

    /**
     * True while the table is waiting to select its first row; it starts true and is set again
     * whenever the items empty.
     */
    private var pendingSelect: Boolean = true

    var rowNumbersVisible : Boolean = true
        set(on) {
            field = on
            if (on) {
                // The containment check keeps the column from being added twice when the flag is
                // set to true again.
                if (!columns.contains(rowNumberColumn)) {
                    columns.add(0, rowNumberColumn)
                }
            } else {
                columns.remove(rowNumberColumn)
            }
        }

    /**
     * Callers can set a predicate here to hide rows, and the sorted view built over it follows
     * automatically.
     */
    val filteredItems = FilteredList<RowValues>(dataModel.model.items())
    private val layoutSuspender = SortOrderSync()

    /**
     * Kotlin runs initializers in declaration order, so filteredItems already exists when this
     * block runs.
     */
    init {
        TableSortBinder.bindSorted(this, filteredItems)
    }

    /**
     * Data columns with no saved width, whose width is applied again once the first rows arrive.
     */
    private val lazyColumns = mutableListOf<TableColumn<RowValues, *>>()

    init {
        rowNumberColumn.isSortable = false
        isEditable = true
        columnResizePolicy = TableView.UNCONSTRAINED_RESIZE_POLICY
        isTableMenuButtonVisible = true
        styleClass.add("data-pane")

        selectionModel.selectionMode = SelectionMode.MULTIPLE
        selectionModel.isCellSelectionEnabled = true

        // Only in cell-selection mode, the value of the newly focused cell is passed on; with no
        // focused cell it passes null.
        focusModel.focusedCellProperty().addListener { _, _, position1 ->
            if (isCellSelectionEnabled2) {
                val o = position1?.getTableColumn()?.getCellData(position1.row)
                dataModel.onNotify(o)
            }
        }
        // Deferred, so the model is refreshed after the selection change has finished.
        selectionModel.selectedItemProperty().addListener { _, _, rw1 ->
            Platform.runLater { dataModel.onRefresh(rw1) }
        }
        // Listens on the sorted items. For example, rows go 0 to 5: the first row is selected and
        // the lazy widths are applied. Then rows go 5 to 0 to 3: a row is selected again.
        items.addListener(ListChangeListener<RowValues?>({ _ ->
            if (items.isEmpty()) {
                pendingSelect = true
            }
            if (!items.isEmpty() && pendingSelect) {
                Platform.runLater({ selectionModel.select(0) })
                pendingSelect = false
                releaseColumnBindings()
            }
        }))
    }

    /**
     * Writes [newValue] to the cells [row] (their [TablePosition]s) that an edit gave it to; with
     * [commit] without asking the user first. Returns whether the value was taken.
     */
    abstract fun acceptsChange(row: List<Any?>, newValue: Any?, commit: Boolean): Boolean

    val isCellSelectionEnabled2 : Boolean
        get() {
            return selectionModel.isCellSelectionEnabled
        }

    fun setMultiSelectionEnabled(z : Boolean) {
        if (z) {
            selectionModel.selectionMode = SelectionMode.MULTIPLE
            selectionModel.isCellSelectionEnabled = true
        } else {
            selectionModel.selectionMode = SelectionMode.SINGLE
            selectionModel.isCellSelectionEnabled = false
        }
    }

    /**
     * Applies the width again with the last argument false, then clears the list so this runs once
     * per rebuild.
     */
    private fun releaseColumnBindings() {
        for (column in lazyColumns) {
            val rp = column.getUserData() as? ResultColumn2 ?: continue
            FxSupport.applyColumnWidth(this, column, rp, false)
        }
        lazyColumns.clear()
    }

    fun rebuildColumns() {
        // Clearing the columns would drop the sort order, so it is saved here and restored at the
        // end.
        layoutSuspender.saveSortOrder(this)
        lazyColumns.clear()
        columns.clear()
        columns.add(rowNumberColumn)

        for(i in 0 until dataModel.model.columnCount()) {
            val rp = dataModel.model.columns[i]
            val column = TableColumn<RowValues, Any?>(rp.name)
            column.id = FxSupport.slugId("col", rp.name)

            val itemShowFormat = dataModel.getBundle().menuItem("formatItem") {
                SettingsDialog(this.scene, SettingsScope.SETTINGS, AppContext.settingsPage())
                        .showDialog()
            }
            val menu = ContextMenu()
            menu.getItems().setAll(itemShowFormat)
            column.setContextMenu(menu)

            val icon = TypeMapper.forValueType(rp.valueType())
            column.setGraphic(Label(null, icon.create("font-xs", "text-light-gray")).apply {
                tooltip = Localizer2.tooltip(rp.name)
            })

            // A negative saved width marks a column whose width is applied twice: now, and again
            // after the rows arrive.
            if (rp.savedWidth() < 0.0) {
                lazyColumns.add(column)
            }



            FxSupport.applyColumnWidth(this, column, rp, true)

            column.setUserData(rp)

            // Each cell reads its value from the row by this column's result column.
            column.setCellValueFactory({ features ->
                SimpleObjectProperty<Any?>(features.getValue()!!.getValue(rp))
            })
            column.setCellFactory { RecordCell(this, rp) }
            // Every width change, including those made by the code above, is saved.
            column.widthProperty().addListener(ChangeListener { _, _, _ ->
                FxSupport.saveColumnWidth(column)
            })
            columns.add(column)
        }
        layoutSuspender.restoreSortOrder(this)
    }
}
