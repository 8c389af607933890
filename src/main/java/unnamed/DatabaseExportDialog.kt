package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.loader.engine.AbstractLoader
import com.alravia.dbschema.schema.Table
import java.io.File
import javafx.application.Platform
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.collections.FXCollections
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.layout.BorderPane
import javafx.scene.layout.GridPane
import javafx.stage.FileChooser

/**
 * The data loader: reads a CSV or Excel file, shows a preview of its first rows (separator and
 * charset detected, and changeable), maps the file's fields onto the columns of a target table, and
 * loads. The target depends on [kind]: with [DataKind.Data] the rows go into a table of the
 * workspace's database (or are only checked, in a transaction rolled back); with
 * [DataKind.ModelMeta] the file makes a new model of the database kind [dbms], one table named as the file, whose columns are the
 * file's, typed from their values, which opens in a project window with a diagram; with
 * [DataKind.NamingDictionary] each row is a logical and physical name pair added to the naming
 * dictionary. The result table lists the load's errors or the imported columns.
 *
 * @param workspaceProvider the workspace of the database to load into; null for a new model.
 * @param table the table to load into, preselected; null lets the user choose one of the project's.
 * @param file the file to read, or null to choose one.
 * @param dbms the database kind of a new model (the welcome window's Import hands the chosen one).
 */
class DatabaseExportDialog @JvmOverloads constructor(
    scene: Scene,
    private var workspaceProvider: WorkspaceProvider?,
    table: Table?,
    private val kind: DataKind,
    file: File? = null,
    private val dbms: String? = null,
) : BaseDialog(scene.window, title = when (kind) {
    DataKind.Data -> "Data Loader"
    DataKind.ModelMeta -> "Model from File"
    DataKind.NamingDictionary -> "Naming Dictionary Loader"
}), WorkspaceProvider {

    private val fileField = TextField(file?.path ?: "")
    private val headerBox = CheckBox("The first line names the columns").apply { isSelected = true }
    private val separatorCombo = ComboBox(FXCollections.observableArrayList(FileReadTask.SEPARATORS.keys.toList())).apply { value = "," }
    /** The quote (and delimiter) chosen in the CSV options (CsvOptionsDialog). */
    private val dialect = CsvDialect()
    private val charsetCombo = ComboBox(FXCollections.observableArrayList("UTF-8", "ISO-8859-1", "UTF-16", "windows-1252")).apply { value = "UTF-8" }
    private val tableCombo = ComboBox<Table>(FXCollections.observableArrayList(
        workspaceProvider?.getWorkspace()?.project?.schemas?.flatMap { it.tables }.orEmpty())).apply {
        value = table
        // Each table with its schema and icon.
        @Suppress("UNCHECKED_CAST")
        setCellFactory { TableListCell() as ListCell<Table> }
        @Suppress("UNCHECKED_CAST")
        buttonCell = TableListCell() as ListCell<Table>
    }
    private val simulateBox = CheckBox("Simulate: check the rows in a transaction rolled back")
    private val statusLabel = Label()
    private val previewTable = TableView<List<String>>()
    private val mappingTable = TableView<Any>()
    private val resultTable = TableView<Any>()
    private val tabs = TabPane()

    /** The task under way (reading, mapping or loading); null while none runs. */
    private var running: Task<*>? = null

    /** The file whose separator and charset were detected; a new file is detected again. */
    private var detectedFile: File? = null

    /** Set from the start of a preview read until its rows are shown. */
    private var previewing = false

    /** Set when the file, separator, charset or table changed while a task ran: the file is read again after it. */
    private var reread = false

    private var target: Target? = null

    /** Whether rows were loaded into the database (also after a cancel). */
    private var loaded = false

    init {
        mappingTable.columns.addAll(
            // Each key of the rows, with a sample of its values in gray.
            TableColumn<Any, ColumnMapping>("Field").apply {
                prefWidth = 240.0
                setCellValueFactory { ReadOnlyObjectWrapper(it.value as ColumnMapping) }
                setCellFactory { DetailTableCell() }
            },
            TableColumn<Any, ColumnMapping>("Column").apply {
                prefWidth = 240.0
                setCellValueFactory { ReadOnlyObjectWrapper(it.value as ColumnMapping) }
                setCellFactory { ColumnSelectCell(this@DatabaseExportDialog) }
            },
        )
        resultTable.columns.add(TableColumn<Any, String>("Result").apply {
            prefWidth = 600.0
            setCellValueFactory { ReadOnlyStringWrapper(it.value.toString()) }
            // The errors of the load, in red and wrapped.
            @Suppress("UNCHECKED_CAST")
            setCellFactory { RedTextCell() as TableCell<Any, String> }
        })
        tabs.tabs.addAll(
            Tab("Preview", previewTable).apply { isClosable = false },
            Tab("Mapping", mappingTable).apply { isClosable = false },
            Tab("Result", resultTable).apply { isClosable = false },
        )
        separatorCombo.setOnAction { readFile() }
        charsetCombo.setOnAction { readFile() }
        headerBox.setOnAction { readFile() }
        fileField.setOnAction { readFile() }
        tableCombo.setOnAction {
            target = null
            readFile()
        }
        setOnHidden(DialogClosedHandler(this))
    }

    override fun createContentPane(): Node {
        val form = GridPane().apply {
            hgap = 8.0
            vgap = 8.0
            addRow(0, Label("File"), fileField, Button("...").apply { setOnAction { chooseFile() } })
            addRow(1, Label("Separator"), separatorCombo, Button("CSV...").apply { id = "csvOptions"; setOnAction { chooseCsvDialect() } })
            addRow(2, Label("Charset"), charsetCombo)
            add(headerBox, 1, 3)
            if (kind == DataKind.Data) {
                addRow(4, Label("Table"), tableCombo)
                add(simulateBox, 1, 5)
            }
        }
        fileField.prefColumnCount = 40
        if (fileField.text.isNotBlank()) readFile()
        return BorderPane(tabs, form, null, statusLabel, null).apply { setPrefSize(760.0, 560.0) }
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
            readFile()
        }
    }

    /** Lets the user choose the CSV delimiter and quote the file is read with; the file is read again with them. */
    private fun chooseCsvDialect() {
        dialect.delimiter = FileReadTask.SEPARATORS[separatorCombo.value] ?: dialect.delimiter
        CsvOptionsDialog(dialogPane.scene, dialect).showDialog().ifPresent { chosen ->
            FileReadTask.SEPARATORS.entries.firstOrNull { it.value == chosen.delimiter }?.let { separatorCombo.value = it.key }
            readFile()
        }
    }

    private fun selectedFile(): File? = File(fileField.text.trim()).takeIf { fileField.text.isNotBlank() && it.isFile }

    /** Reads the preview of the file chosen; a file not read before gets its separator and charset detected. */
    private fun readFile() {
        val source = selectedFile() ?: return
        if (running != null || previewing) {
            reread = true
            return
        }
        reread = false
        previewing = true
        // A new model takes its table from the file as it is read now: its name and columns.
        if (kind == DataKind.ModelMeta) target = null
        val task = FileLoadTask(this, source, "Reading ${source.name}", loaderFor(source))
        task.detect = source != detectedFile
        detectedFile = source
        task.setOnFailed { previewing = false }
        task.setOnCancelled { previewing = false }
        start(task)
    }

    /** Runs [task], showing its message, until it ends. */
    private fun start(task: Task<*>) {
        running = task
        statusLabel.textProperty().bind(task.messageProperty())
        task.runningProperty().addListener { _, _, on ->
            if (!on && running === task) {
                statusLabel.textProperty().unbind()
                running = null
                // A change made meanwhile is read once the task has ended (a preview read ends in refreshPreview).
                if (reread && !previewing) Platform.runLater { readFile() }
            }
        }
        rx.runTask(task)
    }

    private fun loaderFor(source: File): AbstractLoader =
        if (source.extension.equals("xlsx", ignoreCase = true)) {
            XlsxLoader(source, headerBox.isSelected, 0)
        } else {
            val separator = FileReadTask.SEPARATORS[separatorCombo.value] ?: ','
            CsvLoader(headerBox.isSelected, CsvDialect(separator, dialect.quote), source, charsetCombo.value)
        }

    fun separatorCombo(): ComboBox<String> = separatorCombo

    fun charsetCombo(): ComboBox<String> = charsetCombo

    fun mappingTable(): TableView<Any> = mappingTable

    fun resultTable(): TableView<Any> = resultTable

    /** Shows [columns] as the preview's columns. */
    fun applyColumns(columns: List<String>) {
        previewTable.columns.setAll(columns.mapIndexed { i, column ->
            TableColumn<List<String>, String>(column).apply { setCellValueFactory { ReadOnlyStringWrapper(it.value.getOrNull(i)) } }
        })
    }

    fun applyRows(rows: List<List<String>>) {
        previewTable.items.setAll(rows)
    }

    /** Shows the preview read, then maps the whole file's fields onto the target's columns. */
    fun refreshPreview() {
        previewTable.refresh()
        previewing = false
        // Detected values that changed the combos, or a change made during the read, make the preview read again first.
        if (reread) {
            readFile()
            return
        }
        val source = selectedFile() ?: return
        if (kind == DataKind.Data && tableCombo.value == null) return
        running = null
        start(LoaderTask(this, target().consumer, loaderFor(source)))
    }

    /** The table the file goes into, made at first use after the file and table are chosen. */
    fun target(): Target = target ?: createTarget().also { target = it }

    private fun createTarget(): Target = when (kind) {
        DataKind.Data -> Target(tableCombo.value ?: throw IllegalStateException("Choose the table to load into."), false)
        DataKind.ModelMeta -> {
            val tableName = selectedFile()?.nameWithoutExtension ?: "Imported"
            val project = ImportedProject(tableName, dbms ?: Dbms.defaultDbms())
            Target(project.createSchema(tableName).createTable(tableName), true)
        }
        // The dictionary's table: its logical and physical name columns.
        DataKind.NamingDictionary -> Target(NamingDictionaryProject().getMetaTable(), false)
    }

    /** Starts the load into the target; the dialog stays open to show its result. */
    override fun apply(): CloseChoice {
        if (running != null) return CloseChoice.DO_NOT_CLOSE
        val source = selectedFile()
        if (source == null) {
            showError("Choose a file to read.")
            return CloseChoice.DO_NOT_CLOSE
        }
        if (kind == DataKind.Data && tableCombo.value == null) {
            showError("Choose the table to load into.")
            return CloseChoice.DO_NOT_CLOSE
        }
        val consumer = target().consumer
        resultTable.items.clear()
        val task = when (kind) {
            DataKind.Data -> {
                // Asked here, on the FX thread: a project without a connection asks for one.
                val connector = getWorkspace().chooseConnector() ?: return CloseChoice.DO_NOT_CLOSE
                ConnectionLoadTask(connector, this, this, consumer, loaderFor(source), simulateBox.isSelected)
            }
            DataKind.ModelMeta -> ImportTask(this, consumer, loaderFor(source))
            DataKind.NamingDictionary -> SaveTask(this, consumer, loaderFor(source))
        }
        start(task)
        return CloseChoice.DO_NOT_CLOSE
    }

    /** Cancel stops a task under way and keeps the dialog open; with none, it closes. */
    override fun cancel(): Boolean {
        val task = running ?: return true
        task.cancel()
        return false
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /** After a load: the errors it met go to the result table. */
    fun finishLoading() {
        running = null
        resultTable.items.setAll(target().consumer.copyErrors())
        tabs.selectionModel.select(2)
    }

    /** Opens the imported model in a project window, which then is this dialog's workspace. */
    fun finishImport() {
        running = null
        val project = target().table().schema.project
        Workspace.openProject(project, owner)?.let { workspaceProvider = it }
        tabs.selectionModel.select(2)
    }

    fun workspaceProvider(): WorkspaceProvider = workspaceProvider ?: throw IllegalStateException("The data loader has no workspace.")

    override fun getWorkspace(): Workspace = workspaceProvider().getWorkspace()

    /** Stops what still runs when the dialog closes. */
    fun onDialogClosed() {
        running?.cancel()
        BaseDialog.logger.info { "Data loader closed: ${if (loaded) "loaded" else "not loaded"}, ${selectedFile()?.name ?: "no file"}, $kind" }
    }

    /** The table the file's rows map onto and the mappings of the file's fields to its columns. */
    class Target(private val table: Table, private val newTable: Boolean) {
        val consumer = TableImportConsumer(table, newTable)

        fun table(): Table = table

        /** Whether the table is made by the load, with a column for each field. */
        fun isNewTable(): Boolean = newTable

        /** Maps each field not mapped yet onto the table's column of the same name, and marks duplicates. */
        fun updateMappings() {
            for (mapping in consumer.mappings) {
                if (mapping.column == null) {
                    mapping.column = table.columns.firstOrNull { it.name.equals(mapping.key, ignoreCase = true) }
                }
            }
            consumer.markDuplicates()
        }
    }
}
