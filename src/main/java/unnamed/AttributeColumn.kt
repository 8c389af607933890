/*
 * Builds one table column for a result column. Its header shows the attribute name with a sort or
 * marker icon, and header clicks and the context menu drive sorting and filtering through the
 * owning AttributeTable. Cell values are read from each RowValues row through the column model,
 * and committed edits go back through table.applyRows. A sort change calls into the table, which
 * refreshes the data, and then buildHeader redraws the icon. Width changes are saved only outside
 * updateColumnLayout, which the updating flag tracks.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.input.MouseEvent
import javafx.util.Callback

class AttributeColumn(val table: AttributeTable, val columnModel: ResultColumn2, val attribute: Attribute?) :
    TableColumn<Any?, Any?>("") {

    /**
     * True except while updateColumnLayout applies a width, so only other width changes reach
     * saveColumnWidth. It stays false until the first layout in init finishes.
     */
    private var updating: Boolean = false

    init {
        id = FxSupport.slugId("col", columnModel.name)
        isEditable = true
        // Sorting goes through the model via toggleSort and the context menu, not through the
        // TableView's own sort.
        isSortable = false
        cellValueFactory = Callback { features -> createCellValue(this, features) }
        cellFactory = Callback { tableColumn -> createCell(this, tableColumn) }
        // A committed edit goes to the table, which writes the value to the edited cell.
        setOnEditCommit { event -> table.applyRows(listOf(RowChange(columnModel.index(), event.rowValue as RowValues)), event.newValue, true) }
        @Suppress("LeakingThis")
        userData = columnModel
        maxWidth = 800.0
        // The column is sized before the width listener is added, so this first layout is never
        // saved as a stored width.
        updateColumnLayout(true)
        widthProperty().addListener(InvalidationListener { o: Observable -> onWidthChanged(this, o) })
        buildHeader()
        restoreVisibility()
    }



    fun updateColumnLayout(autoSize: Boolean) {
        updating = false
        FxSupport.applyColumnWidth(table, this, columnModel, autoSize)
        updating = true
    }

    /**
     * Key for stored per-column preferences: a column named id gives "id-" followed by the model's
     * storage suffix.
     */
    val storageKey: String
        get() = columnModel.name + "-" + table.model1.storageSuffix()

    private fun restoreVisibility() {
        // A column shows unless a stored false says otherwise.
        isVisible = PreferenceStore2.getBoolean(
            "browseVisible" + storageKey, true
        )
    }


    /**
     * Does nothing for a column without an attribute, which leaves the header graphic unset. The
     * first matching case picks the icon: an active sort wins over the marker tests, and those are
     * checked in the order written. Sorted headers also get the color-green style.
     */
    fun buildHeader() {
        val attribute = attribute
        if (attribute != null) {
            var icon: IconFactory2? = null
            val sortOrder = table.model1.sortOrder(attribute)
            val list = ArrayList<String>()
            // non-zero places the icon right of the text
            var i = 0
            if (sortOrder == 1) {
                icon = IconFactory.ascendingIcon()
                list.add("color-green")
            } else if (sortOrder == -1) {
                icon = IconFactory.descendingIcon()
                list.add("color-green")
                i = 1
            } else if (attribute.hasMarker(1)) {
                icon = IconFactory.keyIcon()
            } else if (attribute.hasMarker(8) && attribute.hasMarker(16)) {
                icon = IconFactory.uniqueIcon()
            } else if (attribute.hasMarker(4) && attribute.hasMarker(16)) {
                icon = IconFactory.foreignIcon()
            }
            val label = Label(attribute.name, icon?.build())
            if (i != 0) {
                label.contentDisplay = ContentDisplay.RIGHT
            }
            label.tooltip = Localizer2.tooltipFor(attribute.name)
            label.styleClass.addAll(list)
            // Asks for the largest possible width so the label fills the header cell.
            label.prefWidth = 2147483647.0
            @Suppress("LeakingThis")
            this.addEventHandler(MouseEvent.MOUSE_PRESSED, ColumnMousePressedHandler(this, attribute))
            label.onMouseClicked = AttributeClickHandler(this, attribute)
            label.onContextMenuRequested = AttributeContextMenuHandler(this, attribute, label)
            graphic = label
        }
    }

    /**
     * Cycles the sort on each call: unsorted goes ascending, ascending (1) goes descending, and
     * descending (-1) goes back to unsorted. The table refreshes the data, and the header is then
     * rebuilt to show the new icon.
     */
    fun toggleSort(attribute: Attribute) {
        when (table.model1.sortOrder(attribute)) {
            -1 -> table.clearSortOrder(attribute)
            1 -> table.setAttributeSorted(attribute, false)
            else -> table.setAttributeSorted(attribute, true)
        }
        buildHeader()
    }

    /**
     * Builds a fresh auto-hiding menu on each call. Its actions call the same table methods as
     * toggleSort, then redraw the header.
     */
    fun createContextMenu(attribute: Attribute): ContextMenu {
        val localizer = Localizer2(AttributeColumn::class, this)
        val menu = ContextMenu()
        menu.isAutoHide = true
        val items = menu.items
        items.addAll(
            localizer.menuItem("sortAscending") { sortAscending(this, attribute) },
            localizer.menuItem("sortDescending") { sortDescending(this, attribute) },
            localizer.menuItem("removeSorting") { removeSorting(this, attribute) },
            SeparatorMenuItem(),
            localizer.menuItem("addFilter") { addFilter(this) }
        )
        return menu
    }

    companion object {
        /**
         * Wraps the row's current value in a new property, so the cell gets a snapshot rather than
         * a live binding to the row.
         */
        private fun createCellValue(
            column: AttributeColumn,
            features: TableColumn.CellDataFeatures<Any?, Any?>
        ): ObservableValue<Any?> {
            // Each row must be a RowValues, or the cast throws.
            return SimpleObjectProperty((features.value as RowValues).getValue(column.columnModel))
        }

        private fun openFilter(column: AttributeColumn) {
            column.table.showFilterDialog(column)
        }

        private fun createCell(column: AttributeColumn, tableColumn: TableColumn<Any?, Any?>): TableCell<Any?, Any?> {
            // The cell is given a callback that opens this column's filter dialog.
            return AppLogs(column.columnModel, true
            ) { openFilter(column) } as TableCell<Any?, Any?>
        }

        private fun onWidthChanged(column: AttributeColumn, observable: Observable) {
            // Skips widths set by updateColumnLayout, which holds the updating flag false
            // meanwhile.
            if (column.updating) {
                FxSupport.saveColumnWidth(column)
            }
        }

        private fun sortAscending(column: AttributeColumn, attribute: Attribute) {
            column.table.setAttributeSorted(attribute, true)
            column.buildHeader()
        }

        private fun sortDescending(column: AttributeColumn, attribute: Attribute) {
            column.table.setAttributeSorted(attribute, false)
            column.buildHeader()
        }

        private fun removeSorting(column: AttributeColumn, attribute: Attribute) {
            column.table.clearSortOrder(attribute)
            column.buildHeader()
        }

        private fun addFilter(column: AttributeColumn) {
            column.table.showFilterDialog(column)
        }
    }
}
