package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.DataType
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.Node
import javafx.scene.control.TableCell
import javafx.scene.control.TableView
import javafx.scene.input.DataFormat
import javafx.scene.layout.BorderPane
import org.apache.logging.log4j.LogManager

/**
 * The data types of one database kind ([typesDbId]), as its types file lists them: their order, which
 * the lists of types follow and which rows are dragged to change (DragReorderCell), and which are
 * preferred (DataTypeCheckCell). Each change is written to the types file at once
 * ([TypesXmlExporter]).
 */
class DataTypesDialog(provider: WorkspaceProvider, private val typesDbId: String) : ButtonTypeDialog(provider) {

    private val types: DbmsTypes = DbmsTypes.get(typesDbId)
    private val typeTable = TableView<DataType>().setNodeId("typeTable")

    init {
        rx.addParameter(typesDbId)
        val nameColumn = rx.column<DataType, Any?>("nameColumn")
        nameColumn.setCellValueFactory { ReadOnlyObjectWrapper<Any?>(DataTypeNameProperty.get(it.value)) }
        @Suppress("UNCHECKED_CAST")
        nameColumn.setCellFactory { DragReorderCell(this) as TableCell<DataType, Any?> }
        nameColumn.isSortable = false
        val preferredColumn = rx.column<DataType, Any?>("preferredColumn")
        preferredColumn.setCellValueFactory { ReadOnlyObjectWrapper<Any?>(it.value) }
        @Suppress("UNCHECKED_CAST")
        preferredColumn.setCellFactory { DataTypeCheckCell(this) as TableCell<DataType, Any?> }
        preferredColumn.isSortable = false
        val valueTypeColumn = rx.column<DataType, String>("valueTypeColumn")
        valueTypeColumn.setCellValueFactory { ReadOnlyStringWrapper(it.value.valueType.toString()) }
        val aliasesColumn = rx.column<DataType, String>("aliasesColumn")
        aliasesColumn.setCellValueFactory { ReadOnlyStringWrapper(types.getAliases(it.value).joinToString(", ")) }
        typeTable.columns.setAll(listOf(nameColumn, preferredColumn, valueTypeColumn, aliasesColumn))
        typeTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        typeTable.items.setAll(types.dataTypes)
    }

    override fun createContentPane(): Node {
        typeTable.setPrefSize(560.0, 420.0)
        return BorderPane(typeTable)
    }

    override fun createButtons() {
        addCloseButton()
    }

    /** The type shown at [index]. */
    fun typeAt(index: Int): DataType = types.dataTypes[index]

    /** Moves the type at [from] to the row [to] (the count of rows: after the last), and saves. */
    fun moveType(from: Int, to: Int) {
        val list = types.dataTypes
        val type = list.removeAt(from)
        list.add(minOf(to, list.size), type)
        typeTable.items.setAll(list)
        saveChanges()
    }

    /** Writes the types to the types file of the database kind. */
    fun saveChanges() {
        try {
            TypesXmlExporter.export(types)
        } catch (e: Exception) {
            log.error(e) { "Cannot save the data types of $typesDbId" }
            showError("saveFailed", e)
        }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(DataTypesDialog::class.java))

        /** The drag content of a row: its index. */
        @JvmStatic
        val dragFormat: DataFormat = DataFormat.lookupMimeType("application/x-dbschema-data-type-row")
            ?: DataFormat("application/x-dbschema-data-type-row")

        /** For the cells: saves the types after a change. */
        @JvmStatic
        fun saveChanges(owner: DataTypesDialog) = owner.saveChanges()
    }
}
