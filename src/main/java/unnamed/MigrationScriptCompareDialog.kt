/*
 * A non-modal dialog that compares a folder of SQL migration files with a chosen source and saves
 * the resulting script as a new migration file in that folder. The source is one of four: the
 * folder's migrations replayed into a fresh model, a live database, a git revision of the model
 * file, or another model file. reload scans the folder, fills the list and proposes the next
 * version. compareSource builds a loader lambda that a ProjectLoadTask runs, and its success
 * callback showComparison stores the SyncResult. folderScan, comparison and parseReports are reset
 * together on each reload, and flags built from this state enable or disable the actions.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javafx.concurrent.Task
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.SplitPane
import javafx.scene.control.TextField
import javafx.scene.control.ToggleButton
import javafx.scene.control.ToggleGroup
import javafx.scene.control.Tooltip
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Modality
import javafx.util.Callback
import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.revwalk.RevCommit

/**
 * The dialog is also a WorkspaceProvider that hands out its provider's workspace, so it can pass
 * itself to helpers such as MigrationListCell and LoadItemsTask.
 */
class MigrationScriptCompareDialog(private val provider: WorkspaceProvider) : ButtonTypeDialog(provider, Modality.NONE), WorkspaceProvider {

    /**
     * Folders are added here only after a migration file is written into them, and the stored
     * entries fill the folder combo when the dialog opens.
     */
    private val recentFolders: AiSettings = AiSettings("MigrationFolder")
    private val folderCombo: ComboBox<String> = rx.comboBox("folderCombo")
    /**
     * The list always starts with NoSelection, which stands for the comparison view, followed by
     * the parsed and then the unparsed migration files.
     */
    private val fileList: ListView<SelectionMarker> = ListView<SelectionMarker>().setNodeId("fileList")
    private val editor: CodeEditor2 = CodeEditor2(SyntaxLanguage.SQL).setNodeId("editor")

    private val sourceGroup: ToggleGroup = ToggleGroup()
    /**
     * Its items are loaded only the first time the revision source is chosen while the list is
     * still empty.
     */
    internal val revisionCombo: ComboBox<NamedValue> = rx.comboBox("revisionCombo")
    private val modelFileLabel: Label = Label()
    private val connectionLabel: Label = Label()

    private val folderSummaryLabel: Label = Label()
    private val countsLabel: Label = Label()
    private val unparsedLabel: Label = Label()
    private val versionInput: TextField = rx.textField("versionField")
    private val descriptionInput: TextField = rx.textField("descriptionField")
    private val diffSummaryLabel: Label = Label()
    /**
     * This button is shown and laid out only while the parse reports count unparsed statements or
     * failed files.
     */
    private val parseReportButton: Button by lazy { rx.button("showParseReport") }

    /**
     * This field, comparison and parseReports describe the current folder and are replaced on
     * every reload.
     */
    private var folderScan: MigrationScan = MigrationScan.empty()
    private var comparison: SyncResult? = null
    private var parseReports: List<FileParseReport> = emptyList()
    /**
     * The value is null when the project's model sits in no git repository, and then the revision
     * source stays disabled.
     */
    private val gitRepository: GitProjectStore? = RepositoryLocator.openFromProjectOrNull(provider.getWorkspace().project)
    /**
     * Only chooseModelFile sets this, and comparing with a model file is refused until it is set.
     */
    private var modelFile: File? = null

    private val sourceFilesToggle: ToggleButton = rx.toggleButton("sourceFiles", true, false)
    private val sourceDatabaseToggle: ToggleButton = rx.toggleButton("sourceDatabase", false, false)
    private val sourceRevisionToggle: ToggleButton = rx.toggleButton("sourceRevision", false, false)
    private val sourceModelFileToggle: ToggleButton = rx.toggleButton("sourceModelFile", false, false)

    init {
        rx.flag("flagCanCompare") { canCompare() }
        // Writing needs a non-empty comparison on display, a version and a usable folder
        rx.flag("flagCanWrite") { comparison?.storeSource().isNullOrBlank().not() && isNothingSelected() && versionInput.text.isNotBlank() && getFolderPath() != null }
        rx.flag("flagHasComparison") { comparison != null }
    }

    init {
        if (gitRepository == null) {
            sourceRevisionToggle.isDisable = true
            sourceRevisionToggle.tooltip = Tooltip(rx.getString("sourceRevision.unavailable.tooltip"))
        }
        sourceGroup.toggles.addAll(sourceFilesToggle, sourceDatabaseToggle, sourceRevisionToggle, sourceModelFileToggle)
        // Keep one source selected at all times
        sourceGroup.selectedToggleProperty().addListener { _, old, value -> if (value == null) sourceGroup.selectToggle(old) else updateSourceControls() }
        folderCombo.isEditable = true
        folderCombo.maxWidth = Double.MAX_VALUE
        for (item in recentFolders.entries()) {
            folderCombo.items.add(item.file.absolutePath)
        }
        folderCombo.value = project.migrationFolder ?: ""
        // The listener is attached after the initial value is set, so opening the dialog does not
        // trigger it, and init calls reload itself once setup is done.
        folderCombo.valueProperty().addListener { _, _, _ -> reload() }

        connectionLabel.addStyleClasses("text-muted")
        folderSummaryLabel.addStyleClasses("text-muted")
        modelFileLabel.addStyleClasses("text-muted")
        unparsedLabel.addStyleClasses("text-muted")
        diffSummaryLabel.addStyleClasses("monospaced")
        versionInput.prefWidth = 120.0
        // Both text fields feed the file-name preview, so it follows each keystroke.
        versionInput.textProperty().addListener { _, _, _ -> updateDiffSummary() }
        descriptionInput.textProperty().addListener { _, _, _ -> updateDiffSummary() }

        editor.setLineNumbersVisible(false)
        fileList.cellFactory = Callback { MigrationListCell(this) }
        // Choosing NoSelection shows the comparison script, while choosing a file shows that
        // file's raw text.
        fileList.selectionModel.selectedItemProperty().addListener { _, _, value -> showSelection(value) }
        reload()
    }

    override fun getWorkspace() = provider.getWorkspace()

    /**
     * The project is read through the workspace on every access rather than cached.
     */
    private val project: Project
        get() = getWorkspace().project

    override fun createContentPane(): Node {
        val sources = HBox().addChildren(sourceFilesToggle, sourceDatabaseToggle, sourceRevisionToggle, sourceModelFileToggle).apply {
            styleClass.add("segmented")
            // In JavaFX, NEGATIVE_INFINITY means the preferred size, so the row of source buttons
            // keeps its natural width instead of stretching.
            maxWidth = Double.NEGATIVE_INFINITY
        }

        val sourcePicker = HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT)
            .addChildren(connectionLabel, revisionCombo, modelFileLabel, rx.button("chooseModelFile").apply {
                // It picks the model file to compare with, so it shows only while that source is chosen, as its label does.
                visibleProperty().bind(sourceModelFileToggle.selectedProperty())
                managedProperty().bind(visibleProperty())
            }, hGrowSpacer(), rx.button("compareSource"))

        val folderSelectLine = GridPane().setGaps()
            .setColumnWidths(-2, -1, -2)
            .addCell(rx.label("folderLabel"), "0,0,r,c")
            .addCell(folderCombo, "1,0,f,c")
            .addCell(HBox().spaceHBoxNarrow().addChildren(rx.button("chooseFolder"), folderSummaryLabel), "2,0,l,c")
            .addCell(rx.label("compareWithLabel"), "0,1,r,c")
            .addCell(sources, "1,1,2,1,l,c")
            .addCell(sourcePicker, "1,2,2,2,f,c")

        VBox.setVgrow(fileList, Priority.ALWAYS)
        fileList.setPrefSize(260.0, 460.0)
        editor.setPrefSize(700.0, 460.0)
        val listEditorPane = SplitPane(fileList, editor).setNodeId("splitPane").apply {
            orientation = Orientation.HORIZONTAL
            // The file list gets 27% of the split pane's width and the editor gets the rest.
            setDividerPositions(0.27)
        }
        VBox.setVgrow(listEditorPane, Priority.ALWAYS)

        val footerLeft = HBox().spaceHBox().alignHBox(Pos.CENTER_LEFT)
            .addChildren(countsLabel, unparsedLabel, parseReportButton, hGrowSpacer(), rx.button("syncReport"), rx.button("reviewInSynchronization"))
        val versionLeft = GridPane().setGaps()
            .setColumnWidths(-2, -2, -2, -2, -1)
            .addCell(rx.label("versionLabel"), "0,0,r,c")
            .addCell(versionInput, "1,0,l,c")
            .addCell(rx.label("descriptionLabel"), "2,0,r,c")
            .addCell(descriptionInput, "3,0,l,c")
            .addCell(diffSummaryLabel, "4,0,l,c")

        // These calls run before the first display so that the source controls and the counts
        // match the state that init set up.
        updateSourceControls()
        updateCounts()
        return VBox().spaceVBox().addChildren(folderSelectLine, listEditorPane, footerLeft, versionLeft)
    }

    override fun createButtons() {
        // The write action is the default button, so pressing Enter triggers it when its flag
        // allows.
        addActionButton("writeMigrationFile").isDefaultButton = true
        addCloseButton()
        addHelpButton("import-export-model.html")
    }

    /**
     * The method returns null for a blank value, a text that is not a valid path, or a path that
     * is not an existing directory. For example, an existing file such as /x/a.sql yields null.
     * canCompare, the write flag, comparing and writing all depend on it.
     */
    private fun getFolderPath(): Path? {
        val text = folderCombo.value?.takeIf { it.isNotBlank() } ?: return null
        val path = parsePath(text) ?: return null
        return path.takeIf { Files.isDirectory(it) }
    }

    /**
     * An invalid path text is logged at info level and treated as no folder, so typing in the
     * editable combo never throws.
     */
    private fun parsePath(text: String): Path? {
        return try {
            Path.of(text)
        } catch (e: InvalidPathException) {
            log.info { "Not a usable folder path: ${e.localizedMessage}" }
            null
        }
    }

    @ActionMethod
    fun chooseFolder() {
        val scene = ownerScene()
        // The picker opens at the folder currently typed in, if there is one.
        val selected = FileDialogs.chooseDirectory(scene, rx.getString("chooseFolder.tooltip"), folderCombo.value?.takeIf { it.isNotBlank() }?.let(::File)) ?: return
        folderCombo.value = selected.absolutePath
        reload()
    }

    /**
     * A folder change invalidates any comparison, so the scan, comparison and parse reports are
     * all replaced before the list is rebuilt.
     */
    private fun reload() {
        val folder = getFolderPath()
        folderScan = MigrationScanner().scan(folder)
        comparison = null
        parseReports = emptyList()
        // The folder is saved on the project, and the workspace is notified, only when it is a
        // real directory that differs from the stored one.
        if (folder != null && project.migrationFolder != folder.toString()) {
            project.migrationFolder = folder.toString()
            getWorkspace().notifyChanged()
        }
        fileList.items.setAll(
            listOf(NoSelection) + folderScan.parsed.map { MigrationEntry(it, false) } + folderScan.unparsed.map { MigrationEntry(it, true) })
        // Selecting NoSelection runs showSelection, which shows the placeholder text because
        // comparison was just cleared.
        fileList.selectionModel.select(NoSelection)
        folderSummaryLabel.text = if (folder == null) rx.getString("noFolder.text") else rx.getString("folderSummary.text", folderScan.parsed.size.toString(), folderScan.unparsed.size.toString())
        // The suggested version comes from nextVersion applied to the parsed files, and it
        // replaces whatever the user had typed.
        versionInput.text = nextVersion(folderScan.parsed)
        updateDiffSummary()
        updateCounts()
        rx.refresh()
    }

    /**
     * A file entry shows its own text without line numbers, and NoSelection or an empty selection
     * shows the comparison.
     */
    private fun showSelection(selection: SelectionMarker?) {
        when (selection) {
            is MigrationEntry -> {
                editor.setLineNumbersVisible(false)
                editor.text = readFileText(selection.migration.path)
            }
            NoSelection, null -> {
                // Two columns (line numbers and text) are used only while a comparison exists; a
                // file's raw text is always shown in one column.
                editor.setLineNumbersVisible(comparison != null)
                // With no comparison the placeholder noComparisonYet is shown. A comparison whose
                // script is blank shows noDifferences instead.
                editor.text = comparison?.storeSource()?.ifBlank { rx.getString("noDifferences.text") } ?: rx.getString("noComparisonYet.text")
            }
        }
        rx.refresh()
    }

    /**
     * The write flag uses this check, so a file is written only while the comparison script, not a
     * migration file, is in the editor.
     */
    private fun isNothingSelected(): Boolean {
        val selectedItem = fileList.selectionModel.selectedItem
        return selectedItem == null || selectedItem == NoSelection
    }

    /**
     * The charset is detected for each file. A read failure is logged and its message is shown as
     * the editor text instead of being thrown.
     */
    private fun readFileText(path: Path): String {
        return try {
            String(Files.readAllBytes(path), CharsetDetector.detect(path))
        } catch (e: Exception) {
            log.error(e)
            rx.getString("fileUnreadable.text", e.localizedMessage ?: ClassNames.describe(e))
        }
    }

    /**
     * The database source is always allowed here because its connection is chosen only when
     * compareSource runs.
     */
    private fun canCompare(): Boolean = when {
        sourceFilesToggle.isSelected -> getFolderPath() != null
        sourceRevisionToggle.isSelected -> revisionCombo.value != null
        sourceModelFileToggle.isSelected -> modelFile != null
        else -> true
    }

    /**
     * Visibility and layout are switched together, so controls of other sources take up no space
     * in the picker row.
     */
    private fun updateSourceControls() {
        connectionLabel.isVisible = sourceDatabaseToggle.isSelected
        connectionLabel.isManaged = sourceDatabaseToggle.isSelected
        revisionCombo.isVisible = sourceRevisionToggle.isSelected
        revisionCombo.isManaged = sourceRevisionToggle.isSelected
        modelFileLabel.isVisible = sourceModelFileToggle.isSelected
        modelFileLabel.isManaged = sourceModelFileToggle.isSelected
        if (sourceDatabaseToggle.isSelected) {
            connectionLabel.text = getWorkspace().connector?.name ?: rx.getString("noConnection.text")
        }
        if (sourceRevisionToggle.isSelected && revisionCombo.items.isEmpty()) {
            loadRevisions()
        }
        rx.refresh()
    }

    private fun loadRevisions() {
        // Without a git repository there are no revisions to load, so the method does nothing.
        val project = gitRepository ?: return
        rx.runTask(LoadItemsTask(this, project))
    }

    /**
     * The list holds, in order, a working-tree entry with a null value, HEAD, each tag, and the
     * commits that touch the model file. compareRevision treats the null value as the model file
     * saved on disk.
     */
    internal fun listRevisions(project: GitProjectStore): MutableList<NamedValue> {
        val items = mutableListOf<NamedValue>()
        items += NamedValue(rx.getString("revisionWorkingTree.text"), null)
        items += NamedValue("HEAD", "HEAD")
        for (tag in project.tags()) {
            items += NamedValue(tag, tag)
        }
        for (commit in project.listCommits(project.modelFilePath, false)) {
            items += NamedValue(formatCommit(commit), commit.name)
        }
        return items
    }

    /**
     * The label joins the 7-character abbreviated id, the author name, the author date in the
     * system zone and the short message, separated by middle dots.
     */
    private fun formatCommit(commit: RevCommit): String {
        val date = DATE_FORMAT.format(commit.authorIdent.whenAsInstant.atZone(ZoneId.systemDefault()))
        return "#${commit.abbreviate(7).name()} · ${commit.authorIdent.name} · $date · ${commit.shortMessage}"
    }

    @ActionMethod
    fun chooseModelFile() {
        val file = FileDialogs.chooseFile(ownerScene(), rx.getString("chooseModelFile.tooltip"), formats = arrayOf(FileFormat.PROJECT)) ?: return
        modelFile = file
        modelFileLabel.text = file.name
        rx.refresh()
    }

    @ActionMethod("flagCanCompare")
    fun compareSource() {
        val provider: () -> ProjectSelection
        when {
            sourceFilesToggle.isSelected -> {
                val folder = getFolderPath() ?: return
                val files = folderScan.parsed
                // The list of parsed files is captured now, so the replay uses the scan that was
                // current when the button was pressed.
                provider = { replayMigrations(folder, files) }
            }
            sourceDatabaseToggle.isSelected -> {
                // Asking for a connection can be cancelled, and then nothing is compared.
                val connector = getWorkspace().chooseConnector() ?: return
                updateSourceControls() // the connection label names the connection chosen now
                provider = { compareWithDatabase(connector) }
            }
            sourceRevisionToggle.isSelected -> {
                val item = revisionCombo.value ?: return
                provider = { compareRevision(item) }
            }
            else -> {
                val file = modelFile ?: return
                provider = { ProjectSelection(loadProject(file.toPath())) }
            }
        }
        // When the task succeeds, showComparison stores the result. When it fails, the error is
        // logged and shown.
        rx.runTask(ProjectLoadTask(project, rx.getString("comparing.text"), provider, { take, result -> showComparison(take, result) }, { failure -> showError(failure) }))
    }

    /**
     * The migration files are imported one by one, in scan order, into an empty model with the
     * project's dbId. Foreign keys are applied only after every file has been imported. The
     * per-file import results become the selection's items, and showComparison picks the
     * FileParseReport instances out of them.
     */
    private fun replayMigrations(folder: Path, migrations: List<MigrationFile>): ProjectSelection {
        val replayed = Project(rx.getString("replayedModelName.text"), project.dbId)
        val importer = DdlFileImporter(replayed, null)
        val loads = migrations.map { importer.importFile(it.path) }
        importer.applyForeignKeys()
        replayed.refresh()
        log.info { "Replayed ${loads.size} migration files of $folder" }
        return ProjectSelection(replayed, loads)
    }

    private fun compareWithDatabase(connector: Connector): ProjectSelection {
        val db = Project(rx.getString("databaseModelName.text"), connector.dbId)
        // Flagging the model as a sync project lets reviewInSynchronization recognise a database
        // comparison and pass the connection on.
        db.syncProject = true
        // The use block closes the database session even when loading fails.
        connector.startEnvoy("Flyway comparison").use { query ->
            Dbms.get(query.dbmsName()).loadSchemasAndCatalogs(query, db)
            val selection = TreeSelection()
            for (schema in db.schemas) {
                // Only the remote schemas that the connector maps to this project get loaded and
                // selected.
                if (connector.mapping.isRemoteSchemaMapped(project, schema)) {
                    SchemaTask(schema, query)
                    selection.select(schema)
                }
            }
            // The units the model leaves out of an import (its left_out_of_import rules, "-main/Tables/log") stay out.
            TreePathFilter.FACTORY.createFilter().apply { parse(project.leftOutOfImport) }.sortedEntries(db.schemas).forEach { if (it.isSelected) selection.select(it.unit) else selection.deselect(it.unit) }
            ReverseEngineer(db, selection, query)
            // After the filter, the model keeps only the selected units, so unmapped schemas and
            // left-out units drop out of the comparison.
            TreeUnitFilter.filter(db, selection)
        }
        return ProjectSelection(db)
    }

    private fun compareRevision(item: NamedValue): ProjectSelection {
        // The revision source is disabled without a repository, so this check only guards the
        // state that the UI already prevents.
        val project = checkNotNull(gitRepository) { "the model file sits in no git repository" }
        // The working-tree entry has a null value and loads the model file as it is saved on disk.
        val revision = item.value ?: return ProjectSelection(loadProject(modelFilePath))
        // The revision text is resolved to a commit, and the model file is read as it was at that
        // commit. If it did not exist there, the call fails with a message that names the
        // revision.
        val commit = project.loadProject(project.modelFilePath, project.parseCommitId(project.resolveRevision(revision)))
            ?: error(rx.getString("revisionHasNoModel.text", item.name))
        return ProjectSelection(commit)
    }

    /**
     * This fails when the project has never been saved, because there is then no model file to
     * read.
     */
    private val modelFilePath: Path
        get() = project.file?.toPath() ?: error("the design model was never saved to a file")

    private fun loadProject(file: Path): Project {
        val loader = ProjectLoader()
        // The stream is closed by use once parsing ends, whether or not parsing succeeds.
        Files.newInputStream(file).use { stream -> loader.parse(stream) }
        CodeTrust.updateCodeTrust(loader.project, file)
        return loader.project
    }

    /**
     * Selecting NoSelection first makes the list show the comparison view. The editor is then set
     * directly with line numbers on.
     */
    private fun showComparison(take: ProjectSelection, w: SyncResult) {
        comparison = w
        parseReports = take.items.filterIsInstance<FileParseReport>()
        fileList.selectionModel.select(NoSelection)
        editor.setLineNumbersVisible(true)
        editor.text = w.storeSource().ifBlank { rx.getString("noDifferences.text") }
        updateCounts()
        updateDiffSummary()
        rx.refresh()
    }

    /**
     * For example, reports with 3 and 0 unparsed statements, where one report has an error, give
     * unparsedFiles 3 and failingFiles 1. With no reports, or none with problems, the label is
     * blank and the report button is hidden.
     */
    private fun updateCounts() {
        val w = comparison
        countsLabel.text = if (w == null) rx.getString("countsIdle.text") else rx.getString("counts.text", w.diffCount.toString(), w.dropCount.toString())
        val unparsedFiles = parseReports.sumOf { it.unparsedStatements }
        val failingFiles = parseReports.count { it.error != null }
        val hasProblems = unparsedFiles > 0 || failingFiles > 0
        unparsedLabel.text = if (hasProblems) rx.getString("unparsed.text", unparsedFiles.toString(), failingFiles.toString()) else ""
        parseReportButton.isVisible = hasProblems
        parseReportButton.isManaged = hasProblems
    }

    /**
     * The label shows the file name built from the trimmed version and description, and
     * writeMigrationFile uses that exact text as the name of the file it writes.
     */
    private fun updateDiffSummary() {
        diffSummaryLabel.text = migrationFileName((versionInput.text ?: "").trim(), (descriptionInput.text ?: "").trim())
        rx.refresh()
    }

    @ActionMethod("flagHasComparison")
    fun reviewInSynchronization() {
        val w = comparison ?: return
        // Compared with the database (a sync project), the window may run the script there.
        val connector = getWorkspace().connector.takeIf { (w.compareTree().right as? Project)?.syncProject == true }
        SyncDispatcher.dispatch(getWorkspace(), ownerScene().window, w.compareTree(), SchemaTarget.COMPARE, true, silent = false, connector = connector, forceKeepOpen = true)
    }

    /** Writes the differences compared as an HTML or Markdown sync report (SyncReportDialog). */
    @ActionMethod("flagHasComparison")
    fun syncReport() {
        // The report gets the names of the left and right units (blank if missing), whether a
        // script exists, today's date and the project's folder.
        val w = comparison ?: return
        val pair = w.compareTree()
        SyncReportDialog(this, pair.getUnit(SyncSide.left)?.name ?: "", pair.getUnit(SyncSide.right)?.name ?: "", w.scriptText.isNotBlank(),
            LocalDate.now(), project.file?.parentFile?.toPath()).showDialog().ifPresent {
            // An export failure is shown as an error and does not close the dialog.
            try { SyncReportExport.export(pair, it, w.scriptText) } catch (failure: Exception) { showError(failure) }
        }
    }

    @ActionMethod
    fun showParseReport() {
        MigrationFilesDialog(getWorkspace(), parseReports).showDialog()
    }

    /**
     * The method logs the failure and shows its message, or a description of its class when it has
     * no message.
     */
    internal fun showError(failure: Throwable) {
        log.error(failure)
        showError(failure.localizedMessage ?: ClassNames.describe(failure), failure)
    }

    @LicenseRequirement(feature = Feature.MIGRATION_SCRIPTS)
    @ActionMethod("flagCanWrite")
    fun writeMigrationFile() {
        // The target name is the file-name preview's current text, so it follows the version and
        // description fields.
        val folderPath = getFolderPath() ?: return
        val fileName = diffSummaryLabel.text
        try {
            val file = folderPath.resolve(fileName)
            // Writing over an existing file needs the user's confirmation. Declining ends the
            // method without writing.
            if (Files.exists(file) && !rx.confirm(ownerScene(), rx.getString("overwrite.text", fileName))) {
                return
            }
            // The editor text is written as UTF-8. The write flag requires the comparison view to
            // be selected, so this is the comparison script.
            Files.write(file, editor.text.toByteArray(StandardCharsets.UTF_8))
        } catch (e: Exception) {
            showError(e)
            return
        }
        // After a successful write, the folder is remembered, the comparison is dropped and the
        // folder is rescanned, so the new file appears in the list.
        recentFolders.add(folderPath.toFile())
        comparison = null
        parseReports = emptyList()
        reload()
        updateCounts()
        // The new file is looked up by its name among both parsed and unparsed entries and
        // selected if it is found.
        val written = fileList.items.filterIsInstance<MigrationEntry>().firstOrNull { it.migration.fileName == fileName }
        if (written != null) {
            fileList.selectionModel.select(written)
        }
    }

    companion object {

        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        /**
         * This format gives the calendar date, as year, month and day, that is shown in the commit
         * labels of the revision combo.
         */
        private val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    }
}
