package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.loader.engine.AbstractLoader
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.GenericValueType
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.ValueType
import java.io.File
import java.sql.PreparedStatement
import javafx.collections.FXCollections
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.stage.FileChooser

/**
 * The data loader: reads a CSV or Excel file. With [DataKind.Data] its rows go into a table of
 * [workspace]'s database, one parameterised INSERT a row, the file's columns matched to the table's
 * by name (with a header line) or by position, text converted to the column's type by the driver;
 * with [DataKind.ModelMeta] the file makes a new model, one table named [name] whose columns are
 * the file's, typed from their values, and the model opens in a project window. The dialog closes
 * with the number of rows read.
 *
 * @param table the table to load into, preselected; null lets the user choose one of the project's.
 * @param file the file to read, or null to choose one.
 */
class DatabaseExportDialog @JvmOverloads constructor(
    private val scene: Scene,
    private val workspace: Workspace?,
    table: Table?,
    private val kind: DataKind,
    file: File? = null,
    private val name: String? = null,
) : DialogBase<Int>(scene.window, title = if (kind == DataKind.Data) "Data Loader" else "Model from File") {

    private val fileField = TextField(file?.path ?: "")
    private val headerBox = CheckBox("The first line names the columns").apply { isSelected = true }
    private val separatorCombo = ComboBox(FXCollections.observableArrayList(",", ";", "TAB", "|")).apply { value = "," }
    private val tableCombo = ComboBox<Table>(FXCollections.observableArrayList(
        workspace?.project?.schemas?.flatMap { it.tables }.orEmpty())).apply { value = table }
    private val nameField = TextField(name ?: file?.nameWithoutExtension ?: "")
    private val statusLabel = Label()

    /** The loader of the load under way; null while none runs. */
    private var running: AbstractLoader? = null

    override fun createContentPane(): Node = GridPane().apply {
        hgap = 8.0
        vgap = 8.0
        addRow(0, Label("File"), fileField, Button("...").apply { setOnAction { chooseFile() } })
        addRow(1, Label("Separator"), separatorCombo)
        add(headerBox, 1, 2)
        if (kind == DataKind.Data) addRow(3, Label("Table"), tableCombo) else addRow(3, Label("Table name"), nameField)
        add(statusLabel, 0, 4, 3, 1)
        fileField.prefColumnCount = 40
    }

    private fun chooseFile() {
        val chooser = FileChooser().apply {
            extensionFilters.addAll(
                FileChooser.ExtensionFilter("CSV or Excel files", "*.csv", "*.txt", "*.xlsx"),
                FileChooser.ExtensionFilter("All files", "*.*"),
            )
        }
        chooser.showOpenDialog(dialogPane.scene.window)?.let {
            fileField.text = it.path
            if (nameField.text.isBlank()) nameField.text = it.nameWithoutExtension
        }
    }

    /** Starts the load; the dialog stays open until it ends, and then closes with the row count. */
    override fun apply(): CloseChoice {
        if (running != null) return CloseChoice.DO_NOT_CLOSE
        val source = File(fileField.text.trim())
        if (!source.isFile) {
            showError("Choose a file to read.")
            return CloseChoice.DO_NOT_CLOSE
        }
        val loader = loaderFor(source)
        val task = if (kind == DataKind.Data) {
            val target = tableCombo.value
            if (target == null) {
                showError("Choose the table to load into.")
                return CloseChoice.DO_NOT_CLOSE
            }
            // Asked here, on the FX thread: a project without a connection asks for one.
            val connector = workspace?.chooseConnector() ?: return CloseChoice.DO_NOT_CLOSE
            RowLoadTask(loader, target, connector, headerBox.isSelected)
        } else {
            ModelFromFileTask(loader, nameField.text.ifBlank { source.nameWithoutExtension })
        }
        statusLabel.textProperty().bind(task.messageProperty())
        task.setOnSucceeded { running = null; closeWithResult(task.value) }
        task.setOnFailed { running = null; showError(task.exception.localizedMessage, task.exception) }
        running = loader
        rx.runTask(task)
        return CloseChoice.DO_NOT_CLOSE
    }

    /** Cancel stops a load under way after the row being read. */
    override fun cancel(): Boolean {
        running?.stop()
        return true
    }

    private fun loaderFor(source: File): AbstractLoader =
        if (source.extension.equals("xlsx", ignoreCase = true)) {
            XlsxLoader(source, headerBox.isSelected, 0)
        } else {
            val separator = separatorCombo.value.let { if (it == "TAB") '\t' else it.first() }
            CsvLoader(headerBox.isSelected, CsvDialect(separator), source, Charsets.UTF_8.name())
        }

    /** Inserts each row of the file into [table] over a session of [connector]. */
    private class RowLoadTask(
        private val loader: AbstractLoader,
        private val table: Table,
        private val connector: Connector,
        private val byName: Boolean,
    ) : Task<Int>() {
        override fun call(): Int {
            val columns = table.columns.map { it.name }
            var count = 0
            connector.startEnvoy("Data loader").use { executor ->
                loader.addConsumer { record ->
                    val pairs = if (byName) {
                        record.entries.mapNotNull { (key, value) -> columns.firstOrNull { it.equals(key, ignoreCase = true) }?.let { it to value } }
                    } else {
                        columns.zip(record.values)
                    }
                    if (pairs.isNotEmpty()) {
                        val sql = "INSERT INTO ${table.ref()} (${pairs.joinToString { it.first }}) VALUES (${pairs.joinToString { "?" }})"
                        executor.prepare(sql).use { statement ->
                            pairs.forEachIndexed { i, (column, value) -> bind(statement, i + 1, column, value) }
                            statement.executeUpdate()
                        }
                        count++
                        if (count % 100 == 0) updateMessage("$count rows loaded")
                    }
                }
                loader.parse()
            }
            updateMessage("$count rows loaded")
            return count
        }

        /**
         * Text read for a number, boolean or date column is handed to the driver as that column's
         * JDBC type, which converts it; an empty value there is NULL.
         */
        private fun bind(statement: PreparedStatement, index: Int, column: String, value: Any?) {
            val type = table.getColumnByNameOrPath(column)?.dataType?.valueType
            if (type == null || type.superType !in converted) {
                statement.setObject(index, value)
            } else if (value == null || value.toString().isBlank()) {
                statement.setNull(index, type.javaType)
            } else {
                statement.setObject(index, value.toString().trim(), type.javaType)
            }
        }
    }

    private companion object {
        val converted = setOf(GenericValueType.NUMBER, GenericValueType.BOOLEAN, GenericValueType.DATE)
    }

    /** Builds a model with one table of the file's columns, then opens it in a project window. */
    private inner class ModelFromFileTask(private val loader: AbstractLoader, private val tableName: String) : Task<Int>() {
        private var made: Project? = null

        override fun call(): Int {
            // Per column, in file order: whether every value read so far is an integer / a number.
            val integral = LinkedHashMap<String, Boolean>()
            val numeric = LinkedHashMap<String, Boolean>()
            var count = 0
            loader.addConsumer { record ->
                for ((key, value) in record) {
                    val text = value.toString().trim()
                    val blank = text.isEmpty()
                    integral[key] = (integral[key] ?: true) && (blank || text.toLongOrNull() != null)
                    numeric[key] = (numeric[key] ?: true) && (blank || text.toDoubleOrNull() != null)
                }
                count++
            }
            loader.parse()
            val dbId = Dbms.defaultDbms()
            val project = Project(tableName, dbId)
            val table = project.createSchema(tableName).createTable(tableName)
            val types = DbmsTypes.forDbms(dbId)
            for (column in integral.keys) {
                val valueType = when {
                    integral[column] == true -> ValueType.LONG
                    numeric[column] == true -> ValueType.DOUBLE
                    else -> ValueType.VARCHAR
                }
                table.createColumn(column, types.getDataType(valueType))
            }
            updateMessage("$count rows read, ${integral.size} columns")
            made = project
            return count
        }

        override fun succeeded() {
            super.succeeded()
            made?.let { Workspace.openProject(it, scene.window) }
        }
    }
}
