package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.plugins.DynamoDB
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.schema.Column
import java.util.concurrent.CopyOnWriteArrayList
import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.collections.ObservableList

/**
 * The rows loaded for one browsed table ([model]): the list its AttributeTable shows, and the load
 * state that the LoadScheduler sets while the rows are read. Rows are read as by any export task;
 * each row read is also put on the shown list, on the FX thread.
 */
open class BrowseContext(val model: BrowseModel) : FileRowExporter() {
    private val shown: ObservableList<Any?> = FXCollections.observableArrayList()
    private val stateListeners = CopyOnWriteArrayList<(LoadState) -> Unit>()

    @Volatile
    private var state: LoadState = LoadState.FRESH

    /** The page shown, from 0. */
    private var page = 0

    /** The rows selected in the table, whose values the child tables are filtered by. */
    private var selected: List<RowValues> = emptyList()

    /** The browsed table whose rows these are. */
    fun table(): BrowseModel = model

    /** The rows as the table shows them. */
    fun observableItems(): ObservableList<Any?> = shown

    fun loadState(): LoadState = state

    fun state(): LoadState = state

    /** The row being inserted, shown first in the table while the state is INSERT; null otherwise. */
    private var inserting: RowValues? = null

    fun insertRow(): RowValues? = inserting

    /** Starts or ends the insert of a new row: an empty row is shown first and the state is INSERT until it ends. */
    fun setInsertMode(on: Boolean) {
        inserting?.let { shown.remove(it) }
        inserting = if (on) RowValues(arrayOfNulls(columns.size)).also { shown.add(0, it) } else null
        setLoadState(if (on) LoadState.INSERT else LoadState.DONE, TableScope.table)
    }

    /** Sets the cell of the result column [column] in [row] (a [RowValues]) to [value]. */
    fun setValue(value: Any?, column: Int, row: Any?) {
        (row as RowValues).setValue(column, value)
    }

    /** The value of the row being inserted for [attribute], by the result column of its name; null without one. */
    fun valueFor(attribute: Attribute): Any? {
        val row = inserting ?: return null
        val resultColumn = columns.firstOrNull { it.name.equals(attribute.name, ignoreCase = true) } ?: return null
        return row.getValue(resultColumn)
    }

    /** What writes the edits of this table: DynamoDB takes a row as one document, the others take SQL columns. */
    fun writer(): BrowseCommand =
        if (Dbms.get(model.unit().dbId) is DynamoDB) BrowseInsertCommand(this) else BrowseCommand(this)

    /** Listeners are told of each new state, on the thread that sets it. */
    fun addStateListener(listener: (LoadState) -> Unit) {
        stateListeners.add(listener)
    }

    /**
     * Sets the state of this table; for the children and table_and_children scopes also of the
     * child tables opened from it (the children scope leaves this table's own state).
     */
    fun setLoadState(newState: LoadState, scope: TableScope) {
        if (scope != TableScope.children) {
            state = newState
            stateListeners.forEach { it(newState) }
        }
        if (scope != TableScope.table) {
            for (child in model.children) child.context().setLoadState(newState, TableScope.table_and_children)
        }
    }

    /** Drops the rows and columns read so far, so the next load starts from an empty table. */
    fun reload() {
        reset()
        Platform.runLater { shown.clear() }
    }

    public override fun writeRows(rowValues: RowValues) {
        val kept = items().size
        super.writeRows(rowValues)
        // Only the rows the page keeps are shown.
        if (items().size > kept) Platform.runLater { shown.add(rowValues) }
    }

    /** The rows of a page: the database's records per page. */
    fun pageSize(): Int = Dbms.get(model.unit().dbId).sqlRecordsPerPage

    fun pageIndex(): Int = page

    /** Moves [pages] pages on (back for a negative count), not before the first page. */
    fun shiftBy(pages: Int) {
        page = maxOf(0, page + pages)
    }

    fun selectedRows(): List<RowValues> = selected

    fun setSelectedRows(rows: List<RowValues>) {
        selected = rows
    }

    /** The value of [column] in [row], by the result column of the same name; null where the result has none. */
    fun valueAt(row: RowValues, column: Column): Any? {
        val resultColumn = columns.firstOrNull { it.name.equals(column.name, ignoreCase = true) } ?: return null
        return row.getValue(resultColumn)
    }

    /** The result column at [index], or null past the columns read. */
    fun column(index: Int): ResultColumn2? = columns.getOrNull(index)

    /** The attribute of the browsed table that the result column at [index] reads, by name. */
    fun columnAttribute(index: Int): Attribute? {
        val name = column(index)?.name ?: return null
        return model.entity.attributes.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
