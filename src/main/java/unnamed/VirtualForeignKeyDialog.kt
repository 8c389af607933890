package unnamed

import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.VirtualForeignKeySuggestion
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager

/**
 * Suggests virtual foreign keys for [schema]: from the column names (a column named after another
 * table and its one-column key, [Schema.findVirtualForeignKeys]), or from the joins of the queries
 * that a statistic query lists from the connected database (VirtualForeignKeyTask). The suggested
 * keys stand in the model while the dialog is open; OK keeps the ticked ones, and everything else
 * suggested is removed again.
 */
class VirtualForeignKeyDialog(private val provider: WorkspaceProvider, val schema: Schema) :
    ButtonTypeDialog(provider), WorkspaceProvider {

    private val patternField: TextField = rx.textField("patternField")
    private val sameTypeBox: CheckBox = rx.checkBox("sameTypeBox", true)
    private val allSchemasBox: CheckBox = rx.checkBox("allSchemasBox")
    private val queryArea: TextArea = rx.textArea("queryArea")
    private val notificationLabel = Label()
    private val resultTable = TableView<VirtualForeignKeySuggestion>().setNodeId("resultTable")

    /** Every suggestion shown, kept or not: the keys of those not kept are removed on close. */
    private val suggested = ArrayList<VirtualForeignKeySuggestion>()

    override fun getWorkspace(): Workspace = provider.getWorkspace()

    init {
        rx.addParameter(schema.name)
        queryArea.prefRowCount = 3
        // A check box a row that writes its state back to the suggestion (SuggestionCheckBoxCell).
        val selectedColumn = rx.column<VirtualForeignKeySuggestion, VirtualForeignKeySuggestion>("selectedColumn")
        selectedColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value) }
        @Suppress("UNCHECKED_CAST")
        selectedColumn.setCellFactory { SuggestionCheckBoxCell(this) as TableCell<VirtualForeignKeySuggestion, VirtualForeignKeySuggestion> }
        selectedColumn.isEditable = true
        val keyColumn = rx.column<VirtualForeignKeySuggestion, String>("keyColumn")
        keyColumn.setCellValueFactory { ReadOnlyStringWrapper(it.value.foreignKey?.let(::describe)) }
        // Succeed, or the error on one line with the whole message as tooltip.
        val statusColumn = rx.column<VirtualForeignKeySuggestion, VirtualForeignKeySuggestion>("statusColumn")
        statusColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value) }
        @Suppress("UNCHECKED_CAST")
        statusColumn.setCellFactory { ForeignKeyStatusCell() as TableCell<VirtualForeignKeySuggestion, VirtualForeignKeySuggestion> }
        val queryColumn = rx.column<VirtualForeignKeySuggestion, VirtualForeignKeySuggestion>("queryColumn")
        queryColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value) }
        @Suppress("UNCHECKED_CAST")
        queryColumn.setCellFactory { ForeignKeyQueryCell() as TableCell<VirtualForeignKeySuggestion, VirtualForeignKeySuggestion> }
        resultTable.columns.setAll(listOf(selectedColumn, keyColumn, statusColumn, queryColumn))
        resultTable.isEditable = true
        resultTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        notificationLabel.isVisible = false
        notificationLabel.isManaged = false
        setOnHidden { removeUnselected() }
    }

    override fun createContentPane(): Node {
        val byName = HBox(6.0, rx.labelFor("patternLabel", patternField), patternField, sameTypeBox, allSchemasBox,
            rx.button("suggestByName") { suggestByName() })
        HBox.setHgrow(patternField, Priority.ALWAYS)
        val byQueries = VBox(4.0, rx.labelFor("queryLabel", queryArea), queryArea,
            rx.button("suggestFromQueries") { suggestFromQueries() }.apply { isDisable = getWorkspace().connector == null })
        VBox.setVgrow(resultTable, Priority.ALWAYS)
        resultTable.setPrefSize(760.0, 360.0)
        return VBox(8.0, byName, byQueries, notificationLabel, resultTable)
    }

    /** The catalogs of the project's schemas, each once, for a statistic query that runs once per catalog. */
    fun catalogNames(): List<String> = schema.project.schemas.mapNotNull { it.catalogName }.distinct()

    fun suggestByName() {
        try {
            showResults(schema.findVirtualForeignKeys(allSchemasBox.isSelected, sameTypeBox.isSelected, null,
                patternField.text?.trim()?.ifEmpty { null }))
        } catch (e: IllegalArgumentException) {
            showError("patternError", e)
        }
    }

    fun suggestFromQueries() {
        val connector = getWorkspace().connector ?: return
        val sql = queryArea.text?.trim().orEmpty()
        if (sql.isEmpty()) return
        rx.runTask(VirtualForeignKeyTask(connector, sql, this), true)
    }

    /** A line over the results, such as that the statistic query found nothing. */
    fun showNotificationPane(text: String) {
        notificationLabel.text = text
        notificationLabel.isVisible = true
        notificationLabel.isManaged = true
    }

    /** Adds [suggestions] to those shown. */
    fun showResults(suggestions: List<VirtualForeignKeySuggestion>) {
        suggested += suggestions
        resultTable.items.addAll(suggestions)
        if (suggestions.isNotEmpty()) {
            notificationLabel.isVisible = false
            notificationLabel.isManaged = false
        }
    }

    override fun apply(): CloseChoice {
        if (suggested.any { it.isSelected && it.foreignKey != null }) getWorkspace().notifyChanged()
        return CloseChoice.CLOSE
    }

    override fun cancel(): Boolean {
        suggested.forEach { it.isSelected = false }
        return true
    }

    /** Takes the keys of the suggestions not kept out of their tables again. */
    private fun removeUnselected() {
        for (suggestion in suggested) {
            val fk = suggestion.foreignKey ?: continue
            if (!suggestion.isSelected) remove(fk)
        }
        suggested.clear()
        getWorkspace().repaint()
    }

    private fun remove(fk: ForeignKey) {
        fk.entity.foreignKeys.remove(fk)
        fk.targetEntity.incomingRelations.remove(fk)
    }

    private fun describe(fk: ForeignKey): String =
        "${fk.entity.nameWithSchemaName}(${fk.sourceAttributes.joinToString { it.name }}) -> " +
            "${fk.targetEntity.nameWithSchemaName}(${fk.targetAttributes.joinToString { it.name }})"

    companion object {
        val logger = ServiceLogger(LogManager.getLogger(VirtualForeignKeyDialog::class.java))
    }
}
