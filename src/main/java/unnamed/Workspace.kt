package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.store.ProjectLoader
import com.alravia.dbschema.schema.store.ProjectStore

import java.io.File
import java.nio.charset.Charset
import java.nio.file.FileSystems
import java.nio.file.WatchService
import java.time.Clock

import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.ButtonType
import javafx.scene.control.Dialog
import javafx.scene.control.TabPane
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.collections.FXCollections
import java.util.concurrent.ForkJoinPool
import javafx.scene.control.MenuBar
import javafx.scene.control.SplitPane
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.stage.Stage
import javafx.stage.Window

import org.apache.logging.log4j.LogManager
import software.coley.bentofx.dockable.Dockable
import software.coley.bentofx.layout.container.DockContainerLeaf

import unnamed.MenuBuilders.addMenuItems

/**
 * The main window of one project: the menus, the project tree and the dock of diagrams. Opened
 * through [openProject], which applies the license gate; closing it asks to save unsaved changes.
 */
class Workspace(project: Project, private val clock: Clock) : LicensedScene(BorderPane(), 1280.0, 800.0), WorkspaceProvider {

    /** The project shown; loading a file replaces it. */
    var project: Project = project
        private set

    val localizer = Localizer2(Workspace::class, this)
    private val mainMenu = MainMenu(this, localizer, entryName = "workspace")
    private val dockManager = DockManager()
    private val tree = DiagramController(this)
    private val stage = Stage()

    /** The database the project is connected to; null while it works offline. */
    var connector: Connector? = null

    /** The diagram shown in the dock, once one is opened. */
    var activeDiagram: Diagram? = null
        private set

    /** The tab of the diagram shown: its canvas and the panes docked beside it. */
    var diagramEntry: DiagramEntry2? = null
        private set

    /** The AI assistant of this window (see [aiChatPanel]). */
    private var aiPane: AiEditorPane? = null

    private var modified = false
    /** Counts the changes of the model, for the model checks that rerun after one ([modelValidation]). */
    private var changeCount = 0
    private var closed = false

    /** Set while edits change only the model, though the project keeps its connection. */
    private var paused = false

    /** The open diagram tabs, in the order they were opened, each with its dock item. */
    private val openDiagrams = LinkedHashMap<Diagram, Pair<DiagramEntry2, Dockable>>()

    init {
        val menuBar = MenuBar(
            localizer.menu("fileMenu").addMenuItems(localizer, "newProject", "openProjectFile", "saveProject", "saveProjectAs", "fileExplorer", "separator", "closeProject"),
            localizer.menu("modelMenu").addMenuItems(localizer, "newTable", "editTable", "newDiagram", "newSqlEditor", "synchronizeFile", "dataGenerator", "dataLoader", "htmlDocumentation", "git", "newDashboard", "printDiagram", "exportTableRows", "jsonFileGenerator", "modelValidation", "searchData", "flowDiagram", "refreshFlowDiagram", "crudMatrix", "overview", "dataTypes", "convertProject", "validationRules", "insertJson", "generateScript"),
            localizer.menu("viewMenu").addMenuItems(mainMenu.flags, "fullScreen", "theme", "language", "settings"),
            localizer.menu("helpMenu").addMenuItems(mainMenu.flags, "documentation", "quickTour", "tipsTricks", "textToSpeech", "messageSend", "separator", "aboutDialog")
        )
        menuBar.isUseSystemMenuBar = OsPlatform.isMac
        menuBar.menus.first { it.id == "modelMenu" }.items.add(connectionsMenu())
        menuBar.menus.first { it.id == "modelMenu" }.items.add(pluginsMenu())
        dockManager.installEventHandler()
        val split = SplitPane(tree.node(), dockManager.rootBranch)
        split.setDividerPositions(0.2)
        (root as BorderPane).apply {
            // The MCP server's badge stands at the right of the menu bar.
            top = HBox(menuBar, SearchField2(this@Workspace).apply { promptText = localizer.getString("diagramSearch.prompt") }, McpServerController.createUiModel()).apply { HBox.setHgrow(menuBar, Priority.ALWAYS) }
            center = split
        }
        dockManager.addDockable(WelcomePane(this), true, false, true)
        showLicenseMilestone()
        aiChatPanel()
        project.diagrams.firstOrNull()?.let { openDiagram(it) }
        stylesheets.addAll(Theme.current.stylesheets())
        addEventFilter(KeyEvent.KEY_PRESSED, MetaQKeyFilter(this))
        tree.refresh()
        refresh()
        stage.scene = this
        stage.title = project.name
        stage.setOnCloseRequest { event ->
            event.consume()
            close(this)
        }
        registry.register(this)
        stage.show()
        // A divider the dock moves during the first layout pass (the assistant's side leaf collapsing) leaves the leaves at the old split, the diagram at half width, until the next pass.
        dockManager.rootBranch.dividers.forEach { d -> d.positionProperty().addListener { _ -> javafx.application.Platform.runLater { dockManager.rootBranch.requestLayout() } } }
        // The welcome window hides while a project window shows; close() shows it again.
        LicenseBadge.toggleMainWindow(true)
        log.info { "Project opened: ${project.name}" }
    }

    fun project(): Project = project

    fun diagramEntry(): DiagramEntry2? = diagramEntry

    override fun getWorkspace(): Workspace = this

    fun localizer(): Localizer2 = localizer

    fun projectTree(): DiagramController = tree

    /** The compared pairs whose synchronization dialog is open for this project (OpenProject.syncPair). */
    val syncPairs: MutableList<SyncPair> = ArrayList()

    fun isConnected(): Boolean = connector != null && !paused

    /**
     * Whether edits made while connected were taken offline ([start]); such a project may still be
     * synchronized with its database.
     */
    fun isPaused(): Boolean = paused

    /** Whether the project has changes not saved to its file. */
    fun canCommit(): Boolean = modified

    /** Takes the connected project offline: further edits change only the model. */
    fun start() {
        if (connector != null) paused = true
    }

    /** Leaves the database: the project works offline from now on. */
    fun cancel() {
        connector = null
        paused = false
    }

    /** Takes in a change made to the model from outside the window. */
    fun commit() = notifyChanged()

    /** Shows the model again in the open views. */
    fun repaint() {
        dockManager.refreshDockables()
        diagrams.forEach { it.editor.requestUpdate() }
        tree.refresh()
    }

    /** Logs the tree of the window's docked panes (the debug tools' refresh). */
    fun logDockStructure() = dockManager.logTree()

    /** The saved connections of the project's kind, the project's own checked; the one chosen becomes the project's ([ConnectionMenuItem]). */
    private fun connectionsMenu(): javafx.scene.control.Menu = localizer.menu("connectionsMenu").also { menu ->
        val fill = { menu.items.setAll(com.alravia.dbschema.schema.ConnectorManager.connectorsFor(project.dbId).map { c ->
            ConnectionMenuItem.create(c, c === connector, true, false) { connector = c; paused = false; WindowSceneManager.refreshAll() } }) }
        fill()
        menu.setOnShowing { fill() }
    }

    /** The HTML dashboard plugins of the project's database (PluginHtmlLoader), listed each time the menu shows; one opens in a DashboardPluginPane. */
    private fun pluginsMenu(): javafx.scene.control.Menu = localizer.menu("pluginsMenu").also { menu ->
        val fill = { menu.items.setAll(PluginHtmlLoader.getPluginFiles(project.dbId).map { d ->
            javafx.scene.control.MenuItem(d.title).apply { setOnAction { PluginHtmlLoader.loadPluginFile(project.dbId, d.fileName)?.let { openDiagram(diagram()).openPlugin(it) } } } }
            .ifEmpty { listOf(javafx.scene.control.MenuItem(localizer.getString("noPlugins.text", AppPaths.dataDirectory().resolve("Plugins").resolve(project.dbId).toString())).apply { isDisable = true }) }) }
        fill()
        menu.setOnShowing { fill() }
    }

    /** The database connection of the project; while there is none, asks for one. Null when the user cancels. */
    fun chooseConnector(): Connector? {
        connector?.let { return it }
        connector = ConnectorDialogs.showConnectorDialog(this, project.dbId, null).orElse(null) as Connector?
        return connector
    }

    fun isClosed(): Boolean = closed

    /** A window that is closing takes no more actions, links included. */
    fun isLocked(): Boolean = closed

    /** Whether the window has finished starting up and shows. */
    fun isReady(): Boolean = initialized && stage.isShowing

    /** Quitting with the keyboard is held back while there are unsaved changes; closing the window asks about them. */
    fun isQuitAllowed(): Boolean = !modified

    /** True while a task started from this window still runs. */
    val busy: Boolean get() = localizer.isRunning(Task::class.java)

    /** The diagram the window works on: the open one, else the project's first, else a new one. */
    fun diagram(): Diagram = activeDiagram ?: project.diagrams.firstOrNull() ?: project.createDiagram("Default Diagram")

    /** Marks the project as changed since its last save and shows the change in the tree. */
    fun notifyChanged() {
        modified = true
        changeCount++
        tree.refresh()
    }

    /**
     * Runs once, after the startup checks: points a freshly imported model out to the user, or
     * else offers the quick tour to a first-time user.
     */
    fun initialize() {
        initialized = true
        FreshImportHint.showHintIfNeeded(this)
        QuickTourTrigger.showIfEligible(this, false)
    }

    /** Replaces the project's content with the model read from [file], which it is saved to from then on. */
    fun load(file: File, connector: Connector?, modified: Boolean) {
        val loader = ProjectLoader()
        file.inputStream().use { loader.parse(it) }
        project = loader.project
        project.file = file
        this.connector = connector
        this.modified = modified
        AiSettings.projects.add(file, project.dbId)
        stage.title = project.name
        project.diagrams.firstOrNull()?.let { openDiagram(it) }
        tree.refresh()
        refresh()
    }

    /** After the licence was refreshed: every window shows the licence state anew, the renewal tab with it. */
    fun refreshRenewalTab() {
        Workspace.refresh()
        val shown = mutableListOf<Pair<DockContainerLeaf, Dockable>>()
        dockManager.forEachContainer { container, item -> if (item.node is RenewalTab) shown += container to item }
        shown.forEach { (container, item) -> container.removeDockable(item) }
        showRenewalTab()
    }

    /** The renewal tab, where the licence state is one a renewal is for (a licence held, or expired); none in a trial or the community state. */
    private fun showRenewalTab() {
        LicenseManager.licenseRefresher.resolve(LicenseFacade.state)?.let { dockManager.addDockable(RenewalTab(this, it), true, true, true) }
    }

    /** The tab the licence milestone due asks for, once: the renewal tab near or after a licence's expiry, else the editions (a trial's last days, every few starts of the community edition). */
    private fun showLicenseMilestone() {
        val milestone = LicenseManager.activationService.evaluate(LicenseFacade.state, AppSettings2.startCount.getInt(), AppContext.runtime().isEnabled, true, LicenseManager.parseCache) ?: return
        dockManager.addDockable(if (milestone is KeyRenewalMilestone) RenewalTab(this, LicenseStatusMapper.map(milestone.milestone)) else PurchaseTab(LicenseFacade.state), true, true, true)
        LicenseManager.activationService.handleMilestone(milestone)
    }

    /** Shows [diagram], new in the project, in the dock; the project counts as changed. */
    fun addDiagram(diagram: Diagram) {
        openDiagram(diagram)
        notifyChanged()
    }

    /** Shows the editions and what each one holds. */
    fun showEditions() {
        dockManager.addDockable(PurchaseTab(LicenseFacade.state), true, true, true)
    }

    /** Writes the project to its file. */
    fun save() {
        val file = project.file ?: error("project ${project.name} has no file to save to")
        // The open SQL editors' texts go to their scripts first, so the file holds what they show.
        (diagrams.map { it.dockManager() } + dockManager).forEach { d -> d.collectNodes(EditorDocument::class.java).forEach { it.save() } }
        file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }
        modified = false
        AiSettings.projects.add(file, project.dbId)
        log.info { "Project saved: ${project.name} to $file at ${clock.instant()}" }
    }

    /** The open diagram tabs. */
    val diagrams: List<DiagramEntry2> get() = openDiagrams.values.map { it.first }

    fun allDiagramEntries(): List<DiagramEntry2> = diagrams

    fun activeDiagramEntry(): DiagramEntry2? = diagramEntry

    /** The tab of [diagram], opened when it is not open yet. */
    fun diagramEntry(diagram: Diagram): DiagramEntry2 = openDiagram(diagram)

    /** Shows [diagram] in the dock and answers its tab; a diagram already open gets its own tab selected. */
    fun openDiagram(diagram: Diagram): DiagramEntry2 {
        activeDiagram = diagram
        openDiagrams[diagram]?.let { (entry, item) ->
            diagramEntry = entry
            item.container?.selectDockable(item)
            entry.selectOpen { it === entry.editor.parent } // its canvas, not a pane docked beside it, comes to the front
            return entry
        }
        val entry = DiagramEntry2(this, diagram)
        diagramEntry = entry
        AnchorPane.setTopAnchor(entry, 0.0)
        AnchorPane.setRightAnchor(entry, 0.0)
        AnchorPane.setBottomAnchor(entry, 0.0)
        AnchorPane.setLeftAnchor(entry, 0.0)
        openDiagrams[diagram] = entry to dockManager.addDockable(DiagramCenterRegion(AnchorPane(entry)), true, false, true)
        tree.refresh()
        return entry
    }

    /** Closes the tab of [diagram]; the diagram stays in the project. */
    fun closeDiagram(diagram: Diagram) {
        val (entry, item) = openDiagrams.remove(diagram) ?: return
        item.container?.removeDockable(item)
        if (diagramEntry === entry) {
            diagramEntry = openDiagrams.values.lastOrNull()?.first
            activeDiagram = diagramEntry?.diagram
        }
        tree.refresh()
    }

    /** Opens [file] (read with [charset]), or a new text for [dbmsName] with no file, in a SQL editor of the diagram shown. */
    fun openSqlFile(file: File?, dbmsName: String, charset: Charset) {
        val script = diagram().createScript(file?.nameWithoutExtension ?: dbmsName)
        if (file != null) {
            script.file = file
            script.text = file.readText(charset)
        }
        openSqlEditor(script)
    }

    /** The SQL editor in front: the selected one of the window's dock, else of the diagram tab shown. */
    fun selectedSqlEditor(): SqlEditor? =
        dockManager.collectNodes(SqlEditor::class.java, selectedOnly = true).firstOrNull()
            ?: diagramEntry?.dockManager()?.collectNodes(SqlEditor::class.java, selectedOnly = true)?.firstOrNull()

    /** Opens [sql] in a new SQL editor of the diagram shown. */
    fun openSqlEditor(sql: String) {
        val script = diagram().createScript("SQL")
        script.text = sql
        openSqlEditor(script)
    }

    /** Docks a SQL editor of [script], a new script of the project, beside the diagram. */
    internal fun openSqlEditor(script: Script) {
        val editor = SqlEditor(script)
        // The editor runs its statements in a session of its own on the connection of the project.
        editor.executor = connector?.startEnvoy(script.name)
        dockManager.addDockable(object : Dockable2 {
            override fun getKey(): String = "Center"
            override fun getSide(): DockSide = DockSide.CENTER
            override fun getTitle(): String = script.name
            override fun getContent(): Node = editor
            override fun isClosable(): Boolean = true
            override fun isDraggable(): Boolean = true
            override fun getIcon(): Node? = null
            override fun getId(): String = FxSupport.slugId("sql-editor", script.name)
        }, true, true, true)
        // Keys typed next go into the new editor, once the dock has put it on the window (after the menu is gone).
        editor.editor.sceneProperty().addListener(object : javafx.beans.value.ChangeListener<javafx.scene.Scene?> {
            override fun changed(o: javafx.beans.value.ObservableValue<out javafx.scene.Scene?>, old: javafx.scene.Scene?, scene: javafx.scene.Scene?) {
                if (scene == null) return
                o.removeListener(this)
                javafx.application.Platform.runLater { editor.editor.requestFocus() }
            }
        })
        notifyChanged()
    }

    /** The AI assistant of this window, docked on the right as the window opens. */
    fun aiChatPanel(): AiEditorPane = aiPane ?: AppServices.createSession(this).also { pane ->
        aiPane = pane
        // The assistant's dock item (AiAssistantPane: title, side, icon) shows the session's pane in place of its placeholder label.
        dockManager.addDockable(AiAssistantPane(this), true, true, true).node = pane
    }

    override fun refreshContent() {
        mainMenu.refreshMenu()
        localizer.refreshFlags()
        dockManager.refreshDockables()
    }

    @ActionMethod
    fun newDiagram() {
        openDiagram(project.createDiagram("Diagram ${project.diagrams.size + 1}"))
        notifyChanged()
    }

    /** Opens an empty SQL editor beside the diagram shown, on the project's connection (the fresh-import hint's SQL button fires it too). */
    @ActionMethod
    fun newSqlEditor() = openSqlEditor("")

    /** Adds a table to the project's schema and to the diagram shown, and opens the table editor on it. */
    @ActionMethod
    fun newTable() {
        val schema = SchemaSelectDialog(stage, project).showDialog().orElse(null) ?: return
        val table = schema.createTable(schema.tables.proposeName("table"))
        val diagram = diagram()
        diagram.attach(table)
        openDiagram(diagram)
        notifyChanged()
        repaint()
        TableDetailPane(this, table).showDialog()
    }

    /** Opens the table editor on the table selected in the project tree, else on the diagram shown. */
    @ActionMethod
    fun editTable() {
        val selected = tree.selectedUnits() + (diagramEntry?.editor?.selection?.items() ?: emptyList())
        TableDetailPane(this, selected.filterIsInstance<Table>().firstOrNull() ?: return).showDialog()
    }

    /**
     * Deletes the units selected in the project tree, from the database too while connected (DeleteUnitsTask); several
     * tables go in drop order, each before the tables it refers to (TreeUnitHelper2).
     */
    @ActionMethod
    fun deleteSelected() {
        val units = tree.selectedUnits().filter { it !is Project }
        if (units.isEmpty() || !localizer.confirm(this, "deleteConfirm", Alert.AlertType.CONFIRMATION, units.joinToString { it.name })) return
        localizer.runTask(DeleteUnitsTask(TreeUnitHelper2.tablesInDropOrder(units), this).apply { setOnSucceeded { project.refresh(); project.diagrams.forEach { it.refresh() }; repaint() } })
    }

    /** Groups the tables selected in the tree or on the diagram shown, laid out along their foreign keys (DepictGroupLayout). */
    @ActionMethod
    fun groupSelected() {
        val diagram = diagram()
        val depicts = (tree.selectedUnits() + (diagramEntry?.editor?.selection?.items() ?: emptyList()))
            .mapNotNull { (it as? TreeUnit)?.let(diagram::getDepictFor) }.distinct()
        if (depicts.size < 2) {
            localizer.showMessage(this, "groupTwoTables")
            return
        }
        val group = diagram.createGroup("Group ${diagram.groups.size + 1}")
        group.attachAllDepicts(depicts)
        DepictGroupLayout(group.depicts, group.spacing).layoutGroups()
        notifyChanged()
        repaint()
    }

    /** Docks the overview of the diagram shown, whose frame drags the view (MiniMapPane). */
    @ActionMethod
    fun overview() {
        dockManager.addDockable(MiniMapPane(this).apply { setMinSize(240.0, 180.0) }, true, true, true)
    }

    /** Opens the data types of the project's database kind; each change is written to its types file (TypesXmlExporter). */
    @ActionMethod
    fun dataTypes() {
        DataTypesDialog(this, project.dbId).showDialog()
    }

    /** Converts the project in place to another database kind (types, defaults, table options); it works offline from then on. */
    @ActionMethod
    fun convertProject() {
        DbmsInheritanceDialog(this, project).showDialog().orElse(null) ?: return
        cancel()
        notifyChanged()
        repaint()
    }

    /** Writes the CREATE script of the schemas or table folders chosen (TableFilterDialog) and shows it, to save to a file (TextEditDialog). */
    @ActionMethod
    fun generateScript() {
        val dialog = TableFilterDialog(this, localizer.getString("generateScript.text"), project, localizer.getString("generateScriptHeader.text"))
        dialog.showDialog()
        if (dialog.isOpen || dialog.selection.hasNoSelectedUnits()) return
        val task = com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask(this, project, dialog.selection, false, true, false, false, null)
        localizer.runTask(task.apply { setOnSucceeded { TextEditDialog(window, task.getSw().toString()).showDialog() } })
    }

    /** Shows the tables related by foreign keys: those of the diagram selected in the tree, else of the project (UnitTreeHost). */
    @ActionMethod
    fun dependencies() {
        val diagram = tree.selectedUnits().firstOrNull() as? com.alravia.dbschema.schema.Diagram
        UnitTreeHost(this, if (diagram != null) DependencyNode(diagram) else DependencyNode(project)).showDialog()
    }

    /** Suggests virtual foreign keys for the schema selected in the tree, or that of the table selected (VirtualForeignKeyDialog). */
    @ActionMethod
    fun virtualForeignKeys() {
        val unit = tree.selectedUnits().firstOrNull()
        VirtualForeignKeyDialog(this, unit as? com.alravia.dbschema.schema.Schema ?: (unit as? Table)?.schema ?: project.schemas.firstOrNull() ?: return).showDialog()
    }

    /** Adds a flowchart shape with the text asked for where the canvas's menu was opened, with a line to the table selected there. */
    @ActionMethod
    fun addShape() {
        val entry = diagramEntry ?: return
        val text = localizer.promptWithDefault(this, "shapeText", "") ?: return
        val shape = entry.diagram.createShape(text, entry.menuPoint)
        entry.editor.selection.items().filterIsInstance<com.alravia.dbschema.diagram.model.Entity>().firstOrNull()?.let { shape.addLink(it, Direction2.Out, "") }
        entry.editor.needSave()
    }

    /** Opens the properties of the line of the shape selected on the diagram shown: direction, operations, columns, label (RelationDialog). */
    @ActionMethod
    fun editLine() {
        val shape = diagramEntry?.editor?.selection?.items()?.filterIsInstance<Shape3>()?.firstOrNull() ?: return
        RelationDialog(this, shape.lines.firstOrNull() ?: return).showDialog()
    }

    /** Edits the rules of the validator named (a new one when none has that name) and saves it to the validators folder (ValidatorEditor, ModelXmlWriter). */
    @ActionMethod
    @LicenseRequirement(feature = Feature.MODEL_VALIDATION)
    fun validationRules() {
        if (!allows(Feature.MODEL_VALIDATION)) return
        val name = localizer.promptWithDefault(this, "validatorName", ValidatorSet.builtinValidators.firstOrNull()?.getValidatorName() ?: "Validator")?.trim()
        if (name.isNullOrEmpty()) return
        val validator = ValidatorSet.findValidator(name, ValidateOrExport.validate) ?: ValidatorSet.createValidator(name, ValidateOrExport.validate)
        ValidatorEditor(this, validator, ValidateOrExport.validate).showDialog()
    }

    /** The tree's root: the project. */
    fun rootUnit(): com.alravia.dbschema.diagram.model.TreeUnit = project

    /** Opens the unit selected in the project tree: a diagram in the dock, a table in the table editor (its diagram's table shown in front). */
    @ActionMethod
    fun openTreeItem() {
        val unit = tree.selectedUnits().firstOrNull { it is Diagram || it is com.alravia.dbschema.diagram.model.AbstractTable } ?: return
        if (unit is Diagram) {
            openDiagram(unit)
            return
        }
        val table = unit as com.alravia.dbschema.diagram.model.AbstractTable
        diagramEntry?.editor?.let { if (it.drawing.containsDepictForEntity(table)) it.focusEntity(table) }
        TableDetailPane(this, table).showDialog()
    }

    /** Puts the tables selected in the project tree on the diagram shown, each not yet on it at a free place. */
    @ActionMethod
    fun addToDiagram() {
        val diagram = diagram()
        for (table in tree.selectedUnits().filterIsInstance<com.alravia.dbschema.diagram.model.Entity>()) {
            if (!diagram.containsDepictForEntity(table)) diagram.attach(table)
        }
        openDiagram(diagram).editor.needSave()
    }

    /** The Query Builder on the tables selected in the project tree: they are put on the diagram shown and selected there first. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.QUERY_BUILDER)
    fun queryTables() {
        selectTreeTablesOnDiagram()?.newQuery()
    }

    /** The data browse of the tables selected in the project tree, as [queryTables] puts them on the diagram. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.RELATIONAL_DATA_EDITOR)
    fun browseTables() {
        selectTreeTablesOnDiagram()?.newBrowse()
    }

    private fun selectTreeTablesOnDiagram(): DiagramEntry2? {
        val tables = tree.selectedUnits().filterIsInstance<com.alravia.dbschema.diagram.model.Entity>()
        if (tables.isEmpty()) return null
        addToDiagram()
        val entry = diagramEntry ?: return null
        entry.editor.selection.items().clear()
        entry.editor.selection.items().addAll(tables)
        return entry
    }

    /** Opens the table editor on the table selected on the diagram shown (the canvas's menu). */
    @ActionMethod
    fun editDiagramTable() {
        val editor = diagramEntry?.editor ?: return
        val table = editor.selection.items().filterIsInstance<com.alravia.dbschema.diagram.model.AbstractTable>().firstOrNull() ?: return
        TableDetailPane(this, table).showDialog()
        editor.drawing.getDepictFor(table)?.pack()
        editor.needSave()
    }

    /** The Query Builder on the tables selected on the diagram shown. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.QUERY_BUILDER)
    fun newQuery() {
        diagramEntry?.newQuery()
    }

    /** The data browse of the tables selected on the diagram shown. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.RELATIONAL_DATA_EDITOR)
    fun newBrowse() {
        diagramEntry?.newBrowse()
    }

    /** Adds a callout with the text asked for where the canvas's menu was opened, pointing at the table selected there, if any. */
    @ActionMethod
    fun addCallout() {
        val entry = diagramEntry ?: return
        val text = localizer.promptWithDefault(this, "calloutText", "") ?: return
        val target = entry.editor.selection.items().firstOrNull { it is com.alravia.dbschema.diagram.model.Entity } as com.alravia.dbschema.diagram.model.TreeUnit?
        val callout = if (target != null) entry.diagram.createCallout(target, entry.menuPoint) else entry.diagram.createCallout(text, entry.menuPoint)
        callout.comment = text
        entry.editor.needSave()
    }

    @ActionMethod
    fun newProject() {
        NewProjectDialog(this).showDialog()
    }

    @ActionMethod
    @LicenseRequirement(feature = Feature.MODEL_FILE)
    fun openProjectFile() {
        if (!allows(Feature.MODEL_FILE)) return
        val file = FileDialogs.chooseFile(this, "Open Design File", FileOperation.open, arrayOf(FileFormat.PROJECT)) ?: return
        localizer.runTask(DialogHost(this, file))
    }

    @ActionMethod
    @LicenseRequirement(feature = Feature.MODEL_FILE)
    fun saveProject() {
        if (!allows(Feature.MODEL_FILE)) return
        if (project.file == null) saveProjectAs() else if (passesSaveGate()) localizer.runTask(SaveTask2(this))
    }

    @ActionMethod
    @LicenseRequirement(feature = Feature.MODEL_FILE)
    fun saveProjectAs() {
        if (allows(Feature.MODEL_FILE) && passesSaveGate() && chooseSaveFile()) localizer.runTask(SaveTask2(this))
    }

    /**
     * The user's validation rules run before each save, as they do before the assistant's project_save; when they
     * find something, the save gate lists it and the project is saved only on OK (save anyway).
     */
    private fun passesSaveGate(): Boolean {
        if (!AppContext.instance.licenseGate().isEnabled()) return true
        val found = runCatching { ValidatorSet.validateAll(project).filter { it.getIssues().isNotEmpty() } }
            .onFailure { log.error(it) { "the validation rules failed before a save" } }.getOrDefault(emptyList())
        return found.isEmpty() || ValidationResultDialog(stage, SaveGate(found), {}, { revealUnit(it) }, { revealUnit(it) }).showDialog().orElse(null) == ButtonType.OK
    }

    /** Asks for the file to save the project to; false when the user cancels. */
    private fun chooseSaveFile(): Boolean {
        val file = FileDialogs.chooseFile(this, "Save Design File", FileOperation.save, arrayOf(FileFormat.PROJECT), initialFileName = project.name + ".dbs") ?: return false
        project.file = file
        return true
    }

    /** The file explorer of the project's folder (its versions where the folder is in Git); the assistant takes the documents it attaches. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.GIT)
    fun fileExplorer() {
        if (!allows(Feature.GIT)) return
        val folder = project.file?.absoluteFile?.parentFile?.toPath() ?: java.nio.file.Path.of(System.getProperty("user.home"))
        FileExplorerDialog(this, folder) { title, fileName, text, format, _ ->
            aiChatPanel().addAttachment(fileName.ifBlank { title }, text, format)
        }.showDialog()
    }

    @ActionMethod
    fun closeProject() {
        close(this)
    }

    @ActionMethod
    @LicenseRequirement(feature = Feature.SYNCHRONIZATION)
    fun synchronizeFile() {
        if (!allows(Feature.SYNCHRONIZATION)) return
        MigrationScriptCompareDialog(this).showDialog()
    }

    /** Opens the data generator on the tables of the diagram shown. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.DATA_GENERATOR)
    fun dataGenerator() {
        if (!allows(Feature.DATA_GENERATOR)) return
        GeneratorView(this, diagram().getEntities())
    }

    /** Opens the documentation dialog: HTML5 or Markdown pages of the project's diagrams and their tables. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.HTML5_DOCUMENTATION)
    fun htmlDocumentation() {
        if (!allows(Feature.HTML5_DOCUMENTATION)) return
        DocumentationDialog(this).showDialog()
    }

    /** Opens the data loader on a table of the project (the file's rows into the database). */
    @ActionMethod
    @LicenseRequirement(feature = Feature.DATA_LOADER)
    fun dataLoader() {
        if (!allows(Feature.DATA_LOADER)) return
        DatabaseExportDialog(this, this, null, DataKind.Data).showDialog()
    }

    /** Prints the diagram shown: its pages previewed at the chosen scale and orientation (PrintDialog). */
    @ActionMethod
    fun printDiagram() {
        val entry = diagramEntry ?: return
        PrintDialog(stage, PrintablePage(entry.diagram.name, entry.editor)).showDialog()
    }

    /** Writes the rows of the table selected in the tree or the diagram to a text file, a line a row. */
    @ActionMethod
    fun exportTableRows() {
        val table = (tree.selectedUnits() + diagramEntry?.editor?.selection?.items().orEmpty())
            .firstOrNull { it is com.alravia.dbschema.diagram.model.AbstractTable } as com.alravia.dbschema.diagram.model.AbstractTable? ?: return
        val file = FileDialogs.chooseFile(this, "Export the rows of ${table.name}", FileOperation.save, arrayOf(FileFormat.TXT), initialFileName = table.name + ".txt") ?: return
        localizer.runTask(TableRowsExportTask(chooseConnector() ?: return, table, file))
    }

    /** Of a document database (MongoDB): inserts JSON documents typed in a dialog into the collection selected. */
    @ActionMethod
    fun insertJson() {
        if (!TreeUnitHelper.isMongoDb(project)) return
        val collection = (tree.selectedUnits() + diagramEntry?.editor?.selection?.items().orEmpty())
            .firstOrNull { it is com.alravia.dbschema.diagram.model.Entity } as com.alravia.dbschema.diagram.model.Entity? ?: return
        InsertDialog(this, collection).showDialog()
    }

    /** Of a document database (MongoDB): a SQL editor with the find scripts of the collection selected in the tree ([MongoFindScripts]). */
    @ActionMethod
    fun findScripts() {
        if (!TreeUnitHelper.isMongoDb(project)) return
        val collection = tree.selectedUnits().firstOrNull { it is com.alravia.dbschema.diagram.model.Entity } as com.alravia.dbschema.diagram.model.Entity? ?: return
        openSqlEditor(MongoFindScripts.buildFindScripts(collection))
    }

    /** Opens the JSON file generator: a file of random JSON documents of a given size in MB. */
    @ActionMethod
    fun jsonFileGenerator() = JsonFileGenerateDialog(stage).showDialog()

    /** Opens the data browse of the table selected in the diagram shown, docked beside it. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.RELATIONAL_DATA_EDITOR)
    fun browseSelected() {
        if (!allows(Feature.RELATIONAL_DATA_EDITOR)) return
        val entity = diagramEntry?.editor?.selection?.items()?.firstOrNull { it is com.alravia.dbschema.diagram.model.Entity }
            as com.alravia.dbschema.diagram.model.Entity? ?: return
        val pane = BrowsePane(this, BrowseModel(entity))
        dockManager.addDockable(object : Dockable2 {
            override fun getKey(): String = "Center"
            override fun getSide(): DockSide = DockSide.CENTER
            override fun getTitle(): String = entity.name
            override fun getContent(): Node = pane
            override fun isClosable(): Boolean = true
            override fun isDraggable(): Boolean = true
            override fun getIcon(): Node? = null
            override fun getId(): String = FxSupport.slugId("browse", entity.name)
        }, true, true, true)
    }

    /** Adds a dashboard to the diagram shown and opens it beside the canvas. */
    @ActionMethod
    fun newDashboard() {
        openDiagram(diagram()).newDashboard()
    }

    @ActionMethod
    @LicenseRequirement(feature = Feature.GIT)
    fun git() {
        if (!allows(Feature.GIT)) return
        GitPane(this, project.file).showDialog()
    }

    /** Runs the enabled model checks and shows their findings by check and schema; they run again after each change. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.MODEL_VALIDATION)
    fun modelValidation() {
        if (!allows(Feature.MODEL_VALIDATION)) return
        val runner = modelCheckRunner()
        val checks = { Dialog<ButtonType>().apply { initOwner(stage); dialogPane.content = TabPane(ModelChecksTab().apply { isClosable = false }); dialogPane.buttonTypes += ButtonType.CLOSE }.show() }
        val dialog = ValidationResultDialog(stage, LiveCheckSection(runner, checks), { notifyChanged() }, { unit -> revealUnit(unit); generateSequence(unit as TreeUnit) { it.parent }.firstOrNull { it is Table }?.let { TableDetailPane(this, it as Table).showDialog() } }, { revealUnit(it) })
        runner.addListener(dialog.refresher)
        FrameDriver.register(runner)
        dialog.showDialog()
    }

    /** The enabled model checks over the project, run again after a change of the model or of the checks enabled. */
    internal fun modelCheckRunner() = ModelCheckRunner(project, { ModelCheckLoader.loadChecks().filter(ModelCheckRegistry::isEnabled).hashCode().toLong() }, { changeCount }, { true }) { ModelCheckLoader.runChecks(it, ModelCheckRegistry::isEnabled) }

    /** Selects [unit] in the project tree and, when it is a table, in the diagram shown that holds it. */
    private fun revealUnit(unit: AbstractUnit) {
        val view = tree.node()
        val path = generateSequence(unit as TreeUnit) { it.parent }.toList()
        generateSequence(view.root) { item -> item.children.firstOrNull { child -> path.any { it === child.value } } }.forEach { it.isExpanded = true }
        view.selectionModel.clearSelection()
        (view.root as? FilteredTreeItem)?.selectUnit(view, unit)
        view.scrollTo(view.selectionModel.selectedIndex)
        val diagram = project.diagrams.firstOrNull { unit is Table && it.getDepictFor(unit) != null } ?: return
        openDiagram(diagram)
        diagramEntry?.editor?.selection?.items()?.apply { clear(); add(unit) }
        repaint()
    }

    /** Searches the rows of the connected database for a text or a number. */
    @ActionMethod
    fun searchData() {
        SearchDialog(this).showDialog()
    }

    /**
     * Draws the tables that the ticked procedures, functions, triggers and scripts read and write as a flow diagram;
     * the code selected in the project tree comes ticked, else a sample flow of routines that share tables.
     */
    @ActionMethod
    @LicenseRequirement(feature = Feature.FLOW_GENERATION)
    fun flowDiagram() {
        if (!allows(Feature.FLOW_GENERATION)) return
        FlowDiagramDialog(this, tree.selectedUnits().filterIsInstance<Sql>().ifEmpty { SampleFlowFinder(project).buildSampleFlow()?.tables.orEmpty() }, ForkJoinPool.commonPool()).showDialog()
    }

    /** Brings the process shapes of the diagram shown in line with the tables their SQL uses now. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.FLOW_GENERATION)
    fun refreshFlowDiagram() {
        if (!allows(Feature.FLOW_GENERATION)) return
        DiagramProcessDiffDialog(this, diagram(), ForkJoinPool.commonPool()).showDialog()
    }

    /** Shows which process of the diagram shown creates, reads, updates or deletes which table. */
    @ActionMethod
    @LicenseRequirement(feature = Feature.FLOW_GENERATION)
    fun crudMatrix() {
        if (!allows(Feature.FLOW_GENERATION)) return
        val grid = TableUsageBuilder.buildGrid(diagram())
        val view = TableView(FXCollections.observableList(grid?.rows.orEmpty())).apply { id = "crudMatrix"; prefWidth = 640.0; placeholder = Label(localizer.getString("crudMatrixEmpty.text")) }
        view.columns += TableColumn<UsageRow, String>(localizer.getString("crudMatrixProcess.text")).apply { setCellValueFactory { ReadOnlyStringWrapper(it.value.label) } }
        grid?.tables?.forEachIndexed { i, header -> view.columns += TableColumn<UsageRow, String>(header.name).apply { setCellValueFactory { ReadOnlyStringWrapper(it.value.cells[i]) } } }
        Dialog<ButtonType>().apply { initOwner(stage); title = localizer.getString("crudMatrix.text"); dialogPane.content = view; dialogPane.buttonTypes += ButtonType.CLOSE }.show()
    }

    /** Whether the license holds [feature]; when not, shows the license dialog for it. */
    internal fun allows(feature: Feature): Boolean = LicenseChecker.ensureLicensed(stage, feature.tier, feature)

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(Workspace::class.java))

        /** The open project windows, for the AI tools that act on them: the registry those tools read. */
        val registry: ProjectRegistry get() = ToolCallServices.store

        private var initialized = false

        /** Consecutive slow frames of animated panes; -1 turns the count off. */
        var slowFrameCount = 0

        var level = 0

        val watchService: Lazy<WatchService> = lazy { FileSystems.getDefault().newWatchService() }

        val active: Boolean get() = activeWorkspace() != null

        fun getLogger(): ServiceLogger = log

        fun isInitialized(): Boolean = initialized

        /** Opens a window on [project] if the license allows its kind of project; null otherwise. */
        fun openProject(project: Project, parent: Window?): Workspace? = WindowSceneManager.openProject(project, parent)

        /** Opens a window on [project] for a caller that needs one; fails where [openProject] gives none. */
        fun create(project: Project, parent: Window?): Workspace =
            openProject(project, parent) ?: error("the license does not allow opening the project ${project.name}")

        fun activeWorkspace(): Workspace? = WindowSceneManager.findFocusedScene()

        /** The showing window of [project], preferring the one that is [window]. */
        fun find(project: Project, window: Window?): Workspace? {
            val open = Window.getWindows().filter { it.isShowing }.mapNotNull { it.scene as? Workspace }.filter { it.project === project }
            return open.firstOrNull { it.window === window } ?: open.firstOrNull()
        }

        fun refresh() = WindowSceneManager.refreshAll()

        fun refresh(workspace: Workspace) = workspace.refresh()

        /**
         * Closes [workspace] after asking to save unsaved changes; a cancelled question keeps it
         * open. The welcome window shows again when no project is left open.
         */
        fun close(workspace: Workspace): Boolean {
            if (workspace.modified) {
                val question = Alert(Alert.AlertType.CONFIRMATION, workspace.localizer.getString("saveBeforeClose.text", workspace.project.name), ButtonType.YES, ButtonType.NO, ButtonType.CANCEL)
                question.initOwner(workspace.stage)
                when (question.showAndWait().orElse(ButtonType.CANCEL)) {
                    ButtonType.YES -> if (workspace.allows(Feature.MODEL_FILE) && (workspace.project.file != null || workspace.chooseSaveFile())) workspace.save() else return false
                    ButtonType.NO -> Unit
                    else -> return false
                }
            }
            workspace.closed = true
            registry.unregister(workspace)
            workspace.stage.hide()
            log.info { "Project closed: ${workspace.project.name}" }
            MainMenu.install(CloseTrigger.WORKSPACE_CLOSE)
            LicenseBadge.toggleMainWindow(false)
            return true
        }
    }
}
