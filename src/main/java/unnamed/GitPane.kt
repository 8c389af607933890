package unnamed

import com.alravia.dbschema.schema.Project
import java.io.File
import java.nio.file.Files
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javafx.application.Platform
import javafx.beans.property.ObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.concurrent.Task
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.CheckBox
import javafx.scene.control.Dialog
import javafx.scene.control.DialogEvent
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.SplitPane
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.stage.FileChooser
import javafx.stage.Modality
import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.RebaseResult
import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.lib.ObjectId
import org.eclipse.jgit.lib.Ref
import org.eclipse.jgit.lib.Repository
import org.eclipse.jgit.revplot.AbstractPlotRenderer
import org.eclipse.jgit.revplot.PlotCommit
import org.eclipse.jgit.revplot.PlotLane

/**
 * The Git dialog of a workspace: the revisions of the repository that holds the model file, drawn
 * as a graph, the branches, the files changed in the selected revision and in the working tree,
 * and the commit, fetch, pull, push and stash actions. The repository work runs in the tasks
 * (LoadRevisionsTask, CommitTask, PullTask, PushTask...), which call back into this dialog.
 */
class GitPane(private val host: Workspace, private val projectFile: File?) :
    BaseDialog(host, Modality.NONE), WorkspaceProvider {

    override fun getWorkspace(): Workspace = host

    val project: Project get() = host.project

    /** The repository and model file; set by the first [LoadRevisionsTask]. */
    lateinit var gitStore: GitProjectStore

    val isGitStoreInitialized: Boolean get() = this::gitStore.isInitialized

    val store: GitProjectStore get() = gitStore

    val projectStore: GitProjectStore get() = gitStore

    /** Commits ahead of and behind origin, as the last load or fetch found them. */
    var aheadBehind: TrackingCounts? = null

    var lastFetchTime: LocalTime? = null

    /** Asks once, on the first load, to save a modified project before its changes are listed. */
    var saveProjectFirst = true

    var pullMode: PullMode = PullMode.FastForwardIfPossible

    /** The revisions; the null at index 0 is the current, uncommitted work. */
    val commits: ObservableList<PlotCommit<*>?> = FXCollections.observableArrayList()

    val commitsTable = TableView(commits)

    /** The selected revision, and the files checked for the next commit. */
    val selection = CommitSelection()

    val branchButton = MenuButton()
    val commitMessageArea = TextArea()
    val authorNameField = TextField()
    val authorEmailField = TextField()
    val changesCountLabel = Label()
    private val aheadBehindLabel = Label()
    private val allBranchesBox = CheckBox("All branches")
    private val projectOnlyBox = CheckBox("Model file only")

    /** The files changed in the working tree, checked to be committed. */
    val changesTree: BranchTreeView = WorkingTreeItem(this)

    /** The files changed in the selected revision. */
    private val revisionTree: BranchTreeView = RevisionTab(this)

    val messageField: TextArea get() = commitMessageArea
    val authorName: TextField get() = authorNameField
    val authorEmail: TextField get() = authorEmailField

    private val reference = SimpleObjectProperty<MergeFileEntry?>()
    private val graphRenderer = GraphRenderer()

    fun referenceProperty(): ObjectProperty<MergeFileEntry?> = reference

    init {
        createColumns()
        commitsTable.selectionModel.selectedItemProperty().addListener { _, _, commit ->
            selection.set(commit)
            revisionTree.reloadItems()
        }
        commitsTable.placeholder = Label("Loading revisions...")
        commitMessageArea.promptText = "Commit message"
        commitMessageArea.prefRowCount = 4
        authorNameField.promptText = "Author name"
        authorEmailField.promptText = "Author email"
        allBranchesBox.isSelected = true
        allBranchesBox.setOnAction { reloadStatus() }
        projectOnlyBox.setOnAction { reloadStatus() }
        branchButton.isVisible = false
        rx.flag("flagRebaseConflictsSolved") { isGitStoreInitialized && gitStore.isRebaseConflictsSolved() }
        addEventHandler(DialogEvent.DIALOG_SHOWN) { reloadStatus() }
    }

    override fun createContentPane(): Node {
        val fetch = Button("Fetch").also { it.setOnAction { fetchAll() } }
        val pull = Button("Pull").also { it.setOnAction { rx.runTask(gitPull()) } }
        val push = Button("Push").also { it.setOnAction { rx.runTask(gitPush()) } }
        val stash = Button("Stash").also { it.setOnAction { rx.runTask(StashTask(this)) } }
        val stashApply = Button("Apply Stash").also { it.setOnAction { rx.runTask(StashApplyTask(this)) } }
        val toolbar = HBox(8.0, branchButton, fetch, pull, push, stash, stashApply, aheadBehindLabel, hGrowSpacer(), projectOnlyBox, allBranchesBox)
        toolbar.alignment = Pos.CENTER_LEFT
        toolbar.padding = Insets(0.0, 0.0, 8.0, 0.0)

        val commit = Button("Commit").also { it.setOnAction { rx.runTask(gitCommit()) } }
        val author = GridPane().also {
            it.hgap = 6.0
            it.vgap = 6.0
            it.addRow(0, Label("Name"), authorNameField)
            it.addRow(1, Label("Email"), authorEmailField)
        }
        val changesHeader = HBox(6.0, Label("Changes"), changesCountLabel)
        val commitBox = VBox(6.0, changesHeader, changesTree, author, commitMessageArea, commit)
        val tabs = TabPane(
            Tab("Working Tree", commitBox).also { it.isClosable = false },
            Tab("Revision", revisionTree).also { it.isClosable = false },
        )
        val split = SplitPane(commitsTable, tabs)
        split.setDividerPositions(0.6)
        VBox.setVgrow(split, Priority.ALWAYS)
        return VBox(toolbar, split).also { it.setPrefSize(1100.0, 700.0) }
    }

    override fun createButtons() {
        addCloseButton()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createColumns() {
        fun column(title: String, width: Double, cell: () -> TableCell<*, *>): TableColumn<PlotCommit<*>?, Any?> =
            TableColumn<PlotCommit<*>?, Any?>(title).also {
                it.prefWidth = width
                it.setCellValueFactory { row -> ReadOnlyObjectWrapper<Any?>(row.value) }
                it.setCellFactory { cell() as TableCell<PlotCommit<*>?, Any?> }
            }
        val date = TableColumn<PlotCommit<*>?, String>("Date").also {
            it.prefWidth = 130.0
            it.setCellValueFactory { row ->
                ReadOnlyObjectWrapper<String>(row.value?.let { c -> DATE_FORMATTER.format(c.authorIdent.whenAsInstant.atZone(ZoneId.systemDefault())) })
            }
        }
        commitsTable.columns.addAll(
            column("Graph", 200.0) { GraphCell(this) },
            column("Refs", 160.0) { CommitRefsCell(this) },
            column("Message", 360.0) { MessageCell(this) },
            column("Author", 140.0) { AuthorCell() },
        )
        commitsTable.columns.add(date)
    }

    fun filterByProject(): Boolean = projectOnlyBox.isSelected

    fun allBranches(): Boolean = allBranchesBox.isSelected

    /** A value of the [user] section of the repository's git config, such as name or email. */
    fun userConfig(key: String): String? = gitStore.repository.config.getString("user", null, key)

    fun updateAheadBehindLabel() {
        val counts = aheadBehind
        val fetched = lastFetchTime?.let { " (fetched ${it.withNano(0)})" } ?: ""
        aheadBehindLabel.text = if (counts == null) "No upstream$fetched" else "${counts.ahead} ahead, ${counts.behind} behind$fetched"
    }

    fun refreshStaging() {
        changesTree.refresh()
        revisionTree.reloadItems()
    }

    fun refreshButtons() = rx.refreshFlags()

    fun getMessageText(commit: PlotCommit<*>): String = commit.shortMessage

    fun createReloadRevisionsAndStatusTask(): Task<*> = LoadRevisionsTask(this)

    fun reloadStatus() {
        rx.runTask(createReloadRevisionsAndStatusTask())
    }

    /** Ends a repository action: the revisions and the status are read again. */
    fun finishOperation() = reloadStatus()

    fun checkoutBranch(refName: String): Task<*> {
        // A remote branch refs/remotes/origin/x is checked out as the local branch x.
        val target = if (refName.startsWith(Constants.R_REMOTES)) refName.removePrefix(Constants.R_REMOTES).substringAfter('/')
        else Repository.shortenRefName(refName)
        return CheckoutTask(this, refName, target)
    }

    fun checkoutTask(refName: String): Task<*> = checkoutBranch(refName)

    fun mergeBranch(ref: Ref): Task<*> = MergeTask(this, ref, "Merge branch '${Repository.shortenRefName(ref.name)}'")

    fun deleteBranch(ref: Ref): Task<*> = DeleteBranchTask(this, ref, false)

    fun gitCommit(): Task<*> = CommitTask(this)

    /** The branch menu's "New Branch...": creates the branch named and checks it out ([CreateBranchTask]). */
    @ActionMethod
    fun gitBranch(): Task<*>? = javafx.scene.control.TextInputDialog().also { it.initOwner(dialogScene.window); it.headerText = "New branch name" }
        .showAndWait().map { it.trim() }.filter { it.isNotEmpty() }.map { CreateBranchTask(this, it) }.orElse(null)

    /** The model file's versions as a tree of the differences each commit made ([HistoryLoadTask]). */
    @ActionMethod
    fun modelHistory(): Task<*> = HistoryLoadTask(this)

    /** Continues a rebase stopped on conflicts once they are resolved ([RebaseContinueTask]). */
    @ActionMethod("flagRebaseConflictsSolved")
    fun continueRebase(): Task<*>? = if (isGitStoreInitialized && gitStore.isRebasing2()) RebaseContinueTask(this) else null

    fun gitPull(): Task<*> = PullTask(this)

    fun gitPush(): Task<*> = PushTask(this)

    fun fetchAll() {
        rx.runTask(FetchTask(this))
    }

    fun checkForIncomingChanges() {
        rx.runTask(IncomingChangesTask(this))
    }

    fun refreshRemoteStatus() {
        updateAheadBehindLabel()
        reloadStatus()
    }

    fun aheadMessage(behind: Int): String =
        "The branch is $behind commit(s) behind origin. Pull the remote changes before you push."

    fun beginPush() {
        Platform.runLater { aheadBehindLabel.text = "Pushing..." }
    }

    /**
     * A failed remote action: when the transport failed, the credentials are asked and [retry] runs
     * after OK; other failures are shown.
     */
    fun handleRemoteError(failure: Throwable, retry: () -> Unit) {
        logger.error(failure) { failure.localizedMessage ?: "Git remote action failed" }
        if (isTransient(failure) && isGitStoreInitialized) {
            CredentialsDialog(dialogScene, gitStore.transportConfig).showDialog()
                .filter { it == ButtonType.OK }
                .ifPresent { retry() }
        } else {
            rx.showError(dialogScene, failure)
        }
    }

    fun recordRebase(result: RebaseResult) = handleRebaseResult(result)

    fun handleRebaseResult(result: RebaseResult) {
        val status = result.status
        if (status.isSuccessful) {
            rx.showMessage(dialogScene, "Rebase done: $status")
        } else {
            rx.showError(dialogScene, "The rebase stopped ($status). Resolve the conflicts, then continue the rebase.")
        }
    }

    /** Stages a resolved file. */
    fun stage(path: RepoPath) {
        rx.runTask(GitActionTask("Staging $path...", {
            Git(gitStore.repository).use { it.add().addFilepattern(path.value).call() }
        }, this, "$path staged"))
    }

    fun acceptOurs(item: MergeFileEntry) {
        rx.runTask(GitActionTask("Taking the local version...", { gitStore.writeOursVersion(item) }, this, "${item.path}: local version taken"))
    }

    fun acceptTheirs(item: MergeFileEntry) {
        rx.runTask(GitActionTask("Taking the remote version...", { gitStore.writeTheirsVersion(item) }, this, "${item.path}: remote version taken"))
    }

    /** Merges a conflicting file in the merge dialog, which saves the result to the working tree. */
    fun merge(item: MergeFileEntry) {
        val versions = gitStore.getConflictVersions()[item.path.value]
        if (versions == null) {
            rx.showError(dialogScene, "No conflict versions are known for ${item.path}.")
            return
        }
        val dialog = MergeFileDialog(dialogScene.window, gitStore, item, versions)
        dialog.showDialog()
        if (dialog.modified) reloadStatus()
    }

    /** The file as the commit left it, beside the file at the commit's parent. */
    fun showCommitChanges(item: MergeFileEntry, commitId: ObjectId) {
        val commit = gitStore.parseCommitId(commitId)
        val before = commit.parents.firstOrNull()?.let { gitStore.readTextAtOrNull(item.oldPath ?: item.path, gitStore.parseCommitId(it)) } ?: ""
        val after = gitStore.readTextContent(item) ?: ""
        compareTexts("${item.path} in ${commit.abbreviate(7).name()}", before, after, item)
    }

    /** The file at its version in the list, beside the last committed version. */
    fun compareAsText(item: MergeFileEntry) {
        val head = gitStore.repository.resolve("HEAD")?.let { gitStore.parseCommitId(it) }
        val committed = head?.let { gitStore.readTextAtOrNull(item.oldPath ?: item.path, it) } ?: ""
        compareTexts(item.path.toString(), committed, gitStore.readTextContent(item) ?: "", item)
    }

    /** The file at its version in the list, beside the file in the working tree, which can be edited and saved. */
    fun diffWithCurrent(item: MergeFileEntry) {
        val file = gitStore.repository.workTree.toPath().resolve(item.path.value)
        val version = gitStore.readContent(item) ?: ByteArray(0)
        if (!Files.exists(file)) {
            compareTexts(item.path.toString(), String(version, CharsetDetector.detect(version)), "", item)
            return
        }
        val dialog = TextFileEditDialog(dialogScene.window, item.path.toString(), version, file)
        dialog.showDialog()
        if (dialog.isSaved()) reloadStatus()
    }

    fun markAsReference(item: MergeFileEntry) {
        reference.set(item)
    }

    fun diffWithReference(item: MergeFileEntry) {
        val ref = reference.get() ?: return
        compareTexts("${ref.path} / ${item.path}", gitStore.readTextContent(ref) ?: "", gitStore.readTextContent(item) ?: "", item)
    }

    /** Saves the file at its version in the list to a file the user chooses. */
    fun downloadModelFile(item: MergeFileEntry) {
        val content = gitStore.readContent(item)
        if (content == null) {
            rx.showError(dialogScene, "${item.path} has no content at this version.")
            return
        }
        val chooser = FileChooser()
        chooser.initialFileName = item.path.value.substringAfterLast('/')
        val target = chooser.showSaveDialog(dialogScene.window) ?: return
        target.writeBytes(content)
        rx.showMessage(dialogScene, "Saved ${target.path}")
    }

    private fun compareTexts(title: String, left: String, right: String, item: MergeFileEntry) {
        val view = DiffView(languageOf(item))
        view.setTexts(left, right)
        showView(title, view, false)
    }

    /** Shows a view in a dialog of its own; true when closed with OK. */
    private fun showView(title: String, view: Node, withOk: Boolean): Boolean {
        val dialog = Dialog<ButtonType>()
        dialog.initOwner(dialogScene.window)
        dialog.title = title
        dialog.isResizable = true
        dialog.dialogPane.content = view
        dialog.dialogPane.setPrefSize(1000.0, 650.0)
        if (withOk) dialog.dialogPane.buttonTypes.addAll(ButtonType.OK, ButtonType.CANCEL)
        else dialog.dialogPane.buttonTypes.add(ButtonType.CLOSE)
        return dialog.showAndWait().orElse(null) == ButtonType.OK
    }

    private fun languageOf(item: MergeFileEntry): SyntaxLanguage {
        val name = item.path.value.lowercase()
        return when {
            name.endsWith(".sql") -> SyntaxLanguage.SQL
            name.endsWith(".dbs") || name.endsWith(".xml") || name.endsWith(".dbs.bak") -> SyntaxLanguage.XML
            name.endsWith(".json") -> SyntaxLanguage.Json
            name.endsWith(".md") -> SyntaxLanguage.Markdown
            name.endsWith(".groovy") -> SyntaxLanguage.Groovy
            name.endsWith(".js") -> SyntaxLanguage.JavaScript
            else -> SyntaxLanguage.PlainText
        }
    }

    private fun fillTree(tree: BranchTreeView, entries: List<MergeFileEntry>) {
        tree.root.children.setAll(entries.map { javafx.scene.control.TreeItem(it) })
    }

    /** The selected revision (null for the current work), and the files checked for the next commit. */
    inner class CommitSelection : SimpleObjectProperty<PlotCommit<*>?>() {
        fun selectedPaths(): Set<String> =
            changesTree.root.children.mapNotNull { it.value }.filter { it.isResolved }.map { it.path.value }.toSet()
    }

    /** Draws the lanes, the dot and the refs of a commit into the canvas of a graph cell. */
    class GraphRenderer : AbstractPlotRenderer<PlotLane, Color>() {
        private var g: GraphicsContext? = null

        fun draw(commit: PlotCommit<*>?, canvas: Canvas) {
            val context = canvas.graphicsContext2D
            context.clearRect(0.0, 0.0, canvas.width, canvas.height)
            if (commit == null) return
            g = context
            @Suppress("UNCHECKED_CAST")
            paintCommit(commit as PlotCommit<PlotLane>, canvas.height.toInt())
        }

        override fun drawLabel(x: Int, y: Int, ref: Ref): Int {
            val text = Repository.shortenRefName(ref.name)
            val context = g ?: return 0
            context.fill = Color.DIMGRAY
            context.fillText(text, x.toDouble(), y.toDouble() + 4.0)
            return javafx.scene.text.Text(text).also { it.font = context.font }.layoutBounds.width.toInt() + 6 // the text's drawn width, so the message starts after it
        }

        override fun laneColor(myLane: PlotLane?): Color = LANE_COLORS[(myLane?.position ?: 0) % LANE_COLORS.size]

        override fun drawLine(color: Color, x1: Int, y1: Int, x2: Int, y2: Int, width: Int) {
            val context = g ?: return
            context.stroke = color
            context.lineWidth = width.toDouble()
            context.strokeLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
        }

        override fun drawCommitDot(x: Int, y: Int, w: Int, h: Int) {
            val context = g ?: return
            context.fill = Color.STEELBLUE
            context.fillOval(x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())
        }

        override fun drawBoundaryDot(x: Int, y: Int, w: Int, h: Int) {
            val context = g ?: return
            context.stroke = Color.GRAY
            context.lineWidth = 1.0
            context.strokeOval(x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())
        }

        override fun drawText(msg: String, x: Int, y: Int) {
            val context = g ?: return
            context.fill = Color.GRAY
            context.fillText(msg, x.toDouble(), y / 2.0 + 4.0) // y is the cell height (JGit), the labels take its middle
        }

        private companion object {
            val LANE_COLORS = listOf(Color.STEELBLUE, Color.DARKORANGE, Color.SEAGREEN, Color.CRIMSON, Color.MEDIUMPURPLE, Color.GOLDENROD)
        }
    }

    companion object {
        @JvmField
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(GitPane::class.java)))

        @JvmField
        val LOG = logger

        @JvmField
        val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

        @JvmStatic
        fun dateFormatter(): DateTimeFormatter = DATE_FORMATTER

        /** A failure that may pass when tried again, after the credentials are checked: a transport failure. */
        @JvmStatic
        fun isTransient(failure: Throwable?): Boolean = BranchNames.isTransportError(failure)

        @JvmStatic
        fun isRetryable(failure: Throwable?): Boolean =
            isTransient(failure) || failure?.cause is org.eclipse.jgit.errors.TransportException

        @JvmStatic
        fun getGraphRenderer(pane: GitPane): GraphRenderer = pane.graphRenderer

        /** Lists the working tree changes that the last load found. */
        @JvmStatic
        fun showWorkingTree(pane: GitPane) {
            if (pane.isGitStoreInitialized) pane.fillTree(pane.changesTree, pane.gitStore.sortedFileChanges)
        }

        /** Lists the files that the selected revision changed; none for the current work. */
        @JvmStatic
        fun showRevision(pane: GitPane) {
            val commit = pane.selection.get()
            if (!pane.isGitStoreInitialized || commit == null) {
                pane.revisionTree.root.children.clear()
                return
            }
            pane.fillTree(pane.revisionTree, pane.gitStore.listChangedFiles(commit))
        }
    }
}

/** The file name of a repository path: its last segment. */
val RepoPath.name: String get() = value.substringAfterLast('/')

/** A repository path as the Git dialog's file lists show it. */
fun RepoPath.displayName(): String = value
