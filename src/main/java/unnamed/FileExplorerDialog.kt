package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.nio.file.Path
import java.time.Clock
import java.time.LocalTime
import java.util.concurrent.atomic.AtomicReference
import javafx.animation.PauseTransition
import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.TableColumn
import javafx.scene.control.TableRow
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.input.DragEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.stage.DirectoryChooser
import javafx.stage.Modality
import javafx.util.Duration
import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.api.MergeResult
import org.eclipse.jgit.api.PullResult

/**
 * The file explorer of a workspace: lists a folder in a table, opens, renames, copies and imports
 * files, converts documents to markdown and hands them to the AI chat through [attachToAi], and,
 * where the folder is a team (Git) folder, shows how far it is ahead or behind and gets updates,
 * shares work and saves versions. The file work runs in the tasks (FolderLoadTask, ListFolderTask,
 * FileCopyTask, FileRenameTask, PullUpdatesTask, WorkShareTask...), which call back into this dialog.
 */
class FileExplorerDialog(
    private val workspace: Workspace,
    startFolder: Path,
    private val attachToAi: (title: String, fileName: String, text: String, format: String?, charCount: Long?) -> Unit,
) : BaseDialog(workspace, Modality.NONE) {

    /** The texts and tasks of this dialog; the tasks name it either way. */
    val localizer: Localizer2 get() = rx

    val fileTable: TableView<ObservableItem> = TableView()
    val searchField: TextField = rx.textField("search")
    internal val folderStateCache = DirectoryCache()
    var currentFolder: Path = startFolder
        private set

    /** Reveals the selected row once scrolling has settled. */
    val revealTimer = PauseTransition(Duration.millis(300.0)).apply {
        setOnFinished { fileTable.selectionModel.selectedIndex.takeIf { it >= 0 }?.let { fileTable.scrollTo(it) } }
    }

    val clock: Clock = Clock.systemDefaultZone()
    var refreshRunning = false
    var syncState: TrackingCounts? = null
    var lastErrorTime: LocalTime? = null
    var isPendingCheck = false
    var isSharePending = false

    private val syncLabel = Label()
    private val pathLabel = Label()
    private var teamFolder: TeamFolder? = null
    /** The Git status of the listed folder's entries (null outside a team folder). */
    internal var folderStatus: FolderStatus? = null
    internal fun scanStatus(folder: Path): FolderStatus? = teamFolder?.let { GitStatusScanner(it).scan(folder) }
    /** The last version of each entry, looked up once per HEAD (null outside a team folder). */
    private var commitInfo: CommitInfoProvider? = null
    internal var folderCommits: Map<String, CommitInfo?> = emptyMap()
    internal fun latestCommit(path: Path): CommitInfo? = commitInfo?.latestCommit(path)
    private val versionTime = java.time.format.DateTimeFormatter.ofLocalizedDateTime(java.time.format.FormatStyle.SHORT).withZone(java.time.ZoneId.systemDefault())
    private fun statusText(status: FileChangeStatus?): String? = status?.name?.lowercase()?.replaceFirstChar(Char::uppercase)
    private var pendingSelectPath: Path? = null
    private var originalPath: Path? = null
    private var listing: List<FileEntry2> = emptyList()
    private val listingOptions = ListingOptions(FileSortKey.NAME, true, showHidden = false, foldersOnly = false)
    private val selectAll: KeyCombination = KeyCodeCombination(KeyCode.F, KeyCombination.SHORTCUT_DOWN)

    /** Watches the listed folder; a change seen by the poll reloads the listing. */
    private val folderWatcher = FileWatcher(WatchServiceAdapter())
    private val watchTimer = javafx.animation.Timeline(javafx.animation.KeyFrame(Duration.seconds(2.0), { _ -> if (folderWatcher.pollChanges() != null) dispatchReload(this, false) }))
        .apply { cycleCount = javafx.animation.Animation.INDEFINITE }

    init {
        onHidden = DialogClosedHandler2(this)
    }

    override fun createContentPane(): Node {
        val nameColumn = TableColumn<ObservableItem, ObservableItem>(rx.getString("name.text"))
        nameColumn.setCellValueFactory { javafx.beans.property.ReadOnlyObjectWrapper(it.value) }
        nameColumn.setCellFactory { _ -> FileNameCell(rx.getString("missing.text"), ::statusText) } // file-type icon, Git status overlay, name
        nameColumn.prefWidth = 240.0
        val sizeColumn = TableColumn<ObservableItem, String>(rx.getString("size.text"))
        sizeColumn.setCellValueFactory {
            javafx.beans.property.SimpleStringProperty(if (it.value.item.directory) "" else it.value.item.size.toString())
        }
        // each file's Git status (GitStatusScanner's FolderStatus, read by ListFolderTask) in a team folder
        val statusColumn = TableColumn<ObservableItem, ObservableItem>(rx.getString("status.text"))
        statusColumn.setCellValueFactory { javafx.beans.property.ReadOnlyObjectWrapper(it.value) }
        statusColumn.setCellFactory { _ -> TooltipTextCell { _, record -> statusText(record?.status) } }
        // the last saved version of each file (CommitInfoProvider, read by ListFolderTask): when and by whom
        val versionColumn = TableColumn<ObservableItem, ObservableItem>(rx.getString("lastVersion.text"))
        versionColumn.setCellValueFactory { javafx.beans.property.ReadOnlyObjectWrapper(it.value) }
        versionColumn.prefWidth = 180.0
        versionColumn.setCellFactory { _ -> TooltipTextCell { _, record -> record?.commit?.let { "${versionTime.format(it.time)}, ${it.author}" } } }
        fileTable.columns.setAll(nameColumn, sizeColumn, statusColumn, versionColumn)
        fileTable.setRowFactory { _ ->
            TableRow<ObservableItem>().also { row ->
                row.onContextMenuRequested = RowContextMenuHandler(row, this)
                row.onMouseClicked = RowDoubleClickHandler(row, this)
                row.onDragOver = RowFileDragOverHandler(this, row)
                row.onDragDropped = DragDropHandler(this, row)
                row.onDragDetected = RowDragDetectedHandler(row) // a row dragged onto a folder row is copied or moved there
            }
        }
        fileTable.contextMenu = rowMenu()
        fileTable.onDragOver = TableDragOverHandler(this)
        fileTable.onDragDropped = TableDragDroppedHandler(this)
        fileTable.onKeyPressed = TableKeyDownHandler(this)
        fileTable.onKeyTyped = TableKeyPressHandler(this)
        fileTable.onKeyReleased = TableKeyReleaseHandler(this)
        fileTable.onScroll = TableScrollHandler(this)
        fileTable.selectionModel.selectedItemProperty().addListener { _, _, item ->
            if (item != null && item.item.directory) rx.runTask(ReadMarkerTask(this, item.item.path), background = true)
        }
        searchField.textProperty().addListener { _, _, _ -> showListing() }
        dialogPane.addEventFilter(KeyEvent.KEY_PRESSED, SelectAllShortcutHandler(selectAll, this))
        HBox.setHgrow(searchField, Priority.ALWAYS)
        val pane = BorderPane(fileTable)
        pane.top = HBox(6.0, pathLabel, searchField, syncLabel)
        // the folders as a tree beside the table (FolderTreeItem lists each one as it opens); a selected folder is listed in the table
        val folderTree = javafx.scene.control.TreeView<FileEntry2>(FolderTreeItem(FileEntry2.factory.read(currentFolder), folderStateCache, { listingOptions.copy(foldersOnly = true) },
            java.util.concurrent.ForkJoinPool.commonPool(), { javafx.application.Platform.runLater(it) }).also { it.isExpanded = true })
        folderTree.setCellFactory { _ -> TreeEntryCell(rx.getString("missing.text"), { path -> folderStatus?.takeIf { path.parent == currentFolder }?.statusOf(path.fileName.toString()) }, ::statusText) }
        folderTree.onKeyTyped = TableKeyTypedHandler(this) // typing in the tree goes on in the search field
        folderTree.selectionModel.selectedItemProperty().addListener { _, _, item -> item?.value?.takeIf { it.directory }?.let { rx.runTask(ListFolderTask(this, it.path, listingOptions, false, true), background = true) } }
        pane.left = folderTree.also { it.prefWidth = 180.0; this.folderTree = it }
        pane.setPrefSize(820.0, 480.0)
        dispatchReload(this, false)
        return pane
    }

    /** The actions on the selected row: the file tasks, and the version tasks where the folder is a team folder. */
    private fun rowMenu(): ContextMenu {
        fun item(key: String, action: (FileEntry2) -> Unit) = MenuItem(rx.getString("$key.text")).apply {
            id = key
            setOnAction { selectedFileOf()?.let(action) }
        }
        val menu = ContextMenu(
            item("open") { open() },
            item("rename") { entry ->
                rx.promptWithDefault(findScene(), "renameTo", entry.name)?.takeIf { it.isNotBlank() && it != entry.name }?.let {
                    dispatchRename(this, entry.path, entry.path.resolveSibling(it), false) { path -> setPendingSelectPath(this, path); dispatchReloadAndCheck(this) }
                }
            },
            item("copyTo") { entry ->
                DirectoryChooser().apply { initialDirectory = currentFolder.toFile() }.showDialog(findScene().window)
                    ?.let { importFiles(it.toPath(), listOf(entry.path), false, false) }
            },
            item("delete") { entry ->
                if (rx.confirm(findScene(), "confirmDelete", Alert.AlertType.CONFIRMATION, entry.name)) {
                    rx.runTask(DeleteTask(entry, { dispatchReload(this, true) }, this))
                }
            },
            item("showInFileManager") { rx.runTask(ShowInFileManagerTask(it, this), background = true) },
            SeparatorMenuItem(),
            item("convertToMarkdown") { entry ->
                val target = entry.path.resolveSibling(entry.name.substringBeforeLast('.') + ".md")
                rx.runTask(MarkdownConvertTask(this, entry.name, entry.path, false, false, target, java.time.LocalDate.now(clock), false))
            },
            item("attachToAi") { // a .docx, .xlsx or .pdf goes to the chat as its Markdown, other files as their text
                rx.runTask(if (ConverterFactory.isConvertible(it.path)) MarkdownShareTask(this, it.name, it.path, false, java.time.LocalDate.now(clock), it.name) else DocumentReadTask(this, it.name, it.path))
            },
            SeparatorMenuItem(),
            item("saveVersion") { entry ->
                teamFolder?.let { rx.runTask(LoadVersionTask(this, it, it.toRepoPath(entry.path), entry.name)) }
            },
            item("undoChanges") { entry ->
                val folder = teamFolder ?: return@item
                if (rx.confirm(findScene(), "confirmUndo", Alert.AlertType.CONFIRMATION, entry.name)) {
                    val history = CloseableWorkspace(TeamFolder.open(folder.folder)!!, ListingCache(16, java.time.Duration.ofMinutes(1), clock),
                        SslVerifyingGitSession(AppConfig::trust), java.util.concurrent.Executors.newSingleThreadExecutor(), true)
                    rx.runTask(UndoChangesTask(this, history, folder.toRepoPath(entry.path), entry).apply { setOnSucceeded { history.close() }; setOnFailed { history.close() } })
                }
            },
            item("versionHistory") { entry ->
                teamFolder?.let { VersionHistoryDialog(findScene().window, it, it.toRepoPath(entry.path), historyExecutor, clock).showDialog() }
            },
            item("getUpdates") { _ -> teamFolder?.let { rx.runTask(LoadUpdatesTask(this, it)) } },
            item("shareWork") { _ -> dispatchShareWork(this, true) },
            item("skipFile") { entry -> // the path goes to the folder's .gitignore
                val folder = teamFolder ?: return@item
                val history = CloseableWorkspace(TeamFolder.open(folder.folder)!!, ListingCache(16, java.time.Duration.ofMinutes(1), clock),
                    SslVerifyingGitSession(AppConfig::trust), java.util.concurrent.Executors.newSingleThreadExecutor(), true)
                rx.runTask(SkipFilesTask(this, true, history, folder.toRepoPath(entry.path), entry).apply { setOnSucceeded { history.close() }; setOnFailed { history.close() } })
            },
        )
        val teamKeys = setOf("saveVersion", "undoChanges", "versionHistory", "getUpdates", "shareWork", "skipFile")
        menu.setOnShowing { menu.items.filter { it.id in teamKeys }.forEach { it.isDisable = teamFolder == null } }
        return menu
    }

    private var folderTree: javafx.scene.control.TreeView<FileEntry2>? = null

    private val historyExecutor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it, "version-history").apply { isDaemon = true } }

    fun disposeWindow() {
        revealTimer.stop()
        watchTimer.stop()
        folderWatcher.close()
        dispatchCloseQuietly(this, teamFolder)
        teamFolder = null
    }

    fun rowPathOf(row: TableRow<*>): Path? = (row.item as? ObservableItem)?.item?.path

    internal fun selectedFileOf(): FileEntry2? = fileTable.selectionModel.selectedItem?.item

    /** The folder a marker file points at, shown beside the selected folder. */
    fun setOriginalPath(path: Path?) {
        originalPath = path
        pathLabel.text = path?.toString() ?: currentFolder.toString()
    }

    /** The path that the first line of the folder's marker file names, else the folder itself. */
    fun dispatchFindSibling(folder: Path): Path {
        val marker = folder.resolve(MARKER_FILE)
        if (!Files.isRegularFile(marker)) return folder
        val line = Files.readAllLines(marker).firstOrNull()?.trim().orEmpty()
        return if (line.isEmpty()) folder else folder.resolve(line).normalize()
    }

    /** Opens the selected entry: a folder is listed, a file is opened by the desktop. */
    fun open() {
        val entry = selectedFileOf() ?: return
        if (entry.directory) {
            currentFolder = entry.path
            rx.runTask(ListFolderTask(this, entry.path, listingOptions, false, true), background = true)
        } else {
            rx.runTask(ShowInFileManagerTask(entry, this), background = true)
        }
    }

    internal fun dispatchApplyListing(listing: DirectoryListing, refreshAfter: Boolean) {
        currentFolder = listing.path
        this.listing = listing.entries
        pathLabel.text = listing.path.toString()
        folderWatcher.watch(listing.path, null).also { watchTimer.play() }
        // the listed folder's tree item lists its folders again (new, renamed or deleted ones)
        fun itemOf(item: javafx.scene.control.TreeItem<FileEntry2>): FolderTreeItem? = if (item.value?.path == listing.path) item as? FolderTreeItem else item.children.firstNotNullOfOrNull(::itemOf)
        folderTree?.root?.let(::itemOf)?.refreshIfNeeded()
        showListing()
        if (refreshAfter) dispatchScheduleRefresh(false)
    }

    private fun showListing() {
        val filter = searchField.text.orEmpty().trim()
        val shown = listing.filter { filter.isEmpty() || it.name.contains(filter, ignoreCase = true) }
        fileTable.items.setAll(shown.map { entry -> ObservableItem(entry).also { item -> folderStatus?.let { item.property.set(StatusRecord(it.statusOf(entry.name), folderCommits[entry.name])) } } })
        val select = pendingSelectPath ?: return
        fileTable.items.indexOfFirst { it.item.path == select }.takeIf { it >= 0 }?.let {
            fileTable.selectionModel.clearAndSelect(it)
            fileTable.scrollTo(it)
            pendingSelectPath = null
        }
    }

    fun dispatchDragOver(event: DragEvent, target: Path) {
        if (event.dragboard.hasFiles() && Files.isDirectory(target)) event.acceptTransferModes(*TransferMode.COPY_OR_MOVE)
        event.consume()
    }

    fun dispatchDragDrop(event: DragEvent, target: Path) {
        val files = event.dragboard.files?.map { it.toPath() }.orEmpty()
        val folder = if (Files.isDirectory(target)) target else currentFolder
        if (files.isNotEmpty()) rx.runTask(DropImportTask(folder, files, this, event.transferMode == TransferMode.MOVE))
        event.isDropCompleted = files.isNotEmpty()
        event.consume()
    }

    /** Copies (or, with [move], moves) [files] into [target]. */
    fun importFiles(target: Path, files: List<Path>, move: Boolean, overwrite: Boolean) {
        val messageKey = if (move) "moving.text" else "copying.text"
        rx.runTask(FileCopyTask(move, target, files, overwrite, files.size.toLong(), this, messageKey))
    }

    fun dispatchTableKeyPressed(event: KeyEvent) {
        when (event.code) {
            KeyCode.ENTER -> { open(); event.consume() }
            KeyCode.BACK_SPACE -> {
                currentFolder.parent?.let { dispatchLoad(it) }
                event.consume()
            }
            KeyCode.F5 -> { dispatchReload(this, true); event.consume() }
            KeyCode.ESCAPE -> if (!searchField.text.isNullOrEmpty()) event.consume() // the release clears the search (TableKeyReleaseHandler), the dialog stays
            else -> Unit
        }
    }

    /** Typing in the table goes on in the search field. */
    fun dispatchTableKeyTyped(event: KeyEvent) {
        val typed = event.character
        if (typed.isNotEmpty() && !typed[0].isISOControl()) {
            searchField.requestFocus()
            searchField.appendText(typed)
            event.consume()
        }
    }

    fun dispatchTreeKeyPressed(event: KeyEvent) {
        if (event.code == KeyCode.ESCAPE && !searchField.text.isNullOrEmpty()) {
            searchField.clear()
            event.consume()
        }
    }

    fun dispatchTreeKeyTyped(event: KeyEvent) = dispatchTableKeyTyped(event)

    private fun dispatchLoad(folder: Path, forceRefresh: Boolean = false) {
        folderStateCache.forget(folder) // a reload reads the folder again: files may have come, gone or been renamed
        rx.runTask(FolderLoadTask(folder, AtomicReference(), null, forceRefresh, this, workspace.project), background = true)
    }

    // Team folder

    private fun requireStore(): GitProjectStore? = teamFolder?.repository

    fun dispatchUpdateSyncLabel() {
        // how far the team folder is from its remote ("team copy"), with the time of the last check
        syncLabel.text = requireStore()?.let { FreshnessText.describeFreshness(rx, syncState, "origin" in it.repository.remoteNames, lastErrorTime) } ?: ""
        rx.refresh()
    }

    /** Fetches and reads how far the team folder is ahead or behind, once at a time. */
    fun dispatchScheduleRefresh(force: Boolean) {
        val store = requireStore() ?: return
        if (refreshRunning && !force) return
        refreshRunning = true
        rx.runTask(StatusFetchTask(store, this), background = true)
    }

    fun onLoadFailed(failure: Throwable) {
        lastErrorTime = LocalTime.now(clock)
        errorLog.debug(failure) { "File explorer: the team folder status could not be read" }
        syncLabel.text = rx.getString("statusFailed.text")
    }

    /** Asks whether to retry a team operation that failed for a reason that may pass. */
    fun dispatchRunWhenReady(then: (Boolean) -> Unit) = then(rx.confirm(findScene(), "retryTeamOperation"))

    fun confirmTeamOperation(then: (Boolean) -> Unit) = then(rx.confirm(findScene(), "mergeUpdates"))

    fun dispatchNotifyTeamChanged(names: List<String>) {
        rx.showMessage(findScene(), "teamChanged", names.joinToString(", "))
        dispatchReloadAndCheck()
    }

    /** Local changes stand in the way of the updates: offers to save a version first. */
    fun dispatchOfferSave() {
        val folder = teamFolder ?: return
        if (rx.confirm(findScene(), "saveBeforeUpdates")) {
            rx.runTask(LoadVersionTask(this, folder, folder.toRepoPath(currentFolder), currentFolder.fileName?.toString() ?: ""))
        }
    }

    fun dispatchPull(allowMergePrompt: Boolean) {
        val store = requireStore() ?: return
        rx.runTask(PullUpdatesTask(this, store, allowMergePrompt))
    }

    /** The files left in conflict by an earlier merge; with none, whether local changes stand in the way of the updates. */
    fun dispatchCollectConflicts(folder: TeamFolder): ReplaceRequest {
        val store = folder.repository
        store.fetch()
        val status = org.eclipse.jgit.api.Git(store.repository).status().call()
        val behind = store.fetchBehindCount() ?: 0
        val changed = status.modified + status.changed
        return ReplaceRequest(status.conflicting.sorted(), behind > 0 && changed.isNotEmpty())
    }

    fun collectChanges(folder: TeamFolder): PendingChanges {
        val status = org.eclipse.jgit.api.Git(folder.repository.repository).status().call()
        val paths = (status.modified + status.changed + status.added + status.untracked + status.missing).sorted()
        // the name the save dialog shows in its State column
        fun state(path: String) = when (path) { in status.untracked, in status.added -> "New"; in status.missing -> "Deleted"; else -> "Changed" }
        return PendingChanges(paths.map { FileEntry(RepoPath.create(it), state(it)) }, paths.isNotEmpty())
    }

    fun showSaveDialog(changes: PendingChanges, version: RepoPath) {
        val folder = teamFolder ?: return
        val files = changes.entries.map { FileEntry(it.file, it.name) }
        CommitDialog(dialogPane.scene.window, files, false, version).showDialog().ifPresent { selected ->
            val history = CloseableWorkspace(TeamFolder.open(folder.folder)!!, ListingCache(16, java.time.Duration.ofMinutes(1), clock),
                SslVerifyingGitSession(AppConfig::trust), java.util.concurrent.Executors.newSingleThreadExecutor(), true)
            rx.runTask(VersionSaveTask(this, history, selected, version.toString()).apply { setOnSucceeded { history.close() }; setOnFailed { history.close() } })
        }
    }

    fun dispatchPullResult(result: PullResult) {
        val merge = result.mergeResult
        when {
            merge != null && merge.mergeStatus == MergeResult.MergeStatus.CONFLICTING ->
                rx.showMessage(findScene(), "updatesConflict", merge.conflicts?.keys?.joinToString(", ").orEmpty())
            !result.isSuccessful -> rx.showMessage(findScene(), "updatesFailed")
            else -> rx.showNotice(findScene(), "updatesDone")
        }
    }

    fun dispatchReloadAndCheck() = dispatchReloadAndCheck(this)

    companion object {
        val errorLog = ServiceLogger(LogManager.getLogger(classNameOf(FileExplorerDialog::class.java)))
        private const val MARKER_FILE = ".link"

        fun dispatchAttachToAi(owner: FileExplorerDialog, title: String, fileName: String, text: String, format: String?, charCount: Long? = null) =
            owner.attachToAi(title, fileName, text, format, charCount)

        fun dispatchReportFailure(owner: FileExplorerDialog, message: String, failure: Throwable) =
            ErrorReporter.reportError(owner.rx, owner.findScene(), message, failure)

        fun dispatchReload(owner: FileExplorerDialog, force: Boolean) = owner.dispatchLoad(owner.currentFolder, force)

        fun dispatchReloadAndCheck(owner: FileExplorerDialog) {
            dispatchReload(owner, true)
            // the local work changed the refs only: count ahead/behind again without a fetch
            owner.requireStore()?.let { owner.rx.runTask(FolderCountTask(it, owner), background = true) }
        }

        fun dispatchRename(owner: FileExplorerDialog, source: Path, target: Path, overwrite: Boolean, onRenamed: (Path) -> Unit) =
            owner.rx.runTask(FileRenameTask(overwrite, source, target, owner, target.fileName.toString(), onRenamed, source.fileName.toString()))

        /** Takes a loaded folder in: its team folder (closing the last one), its listing and the sync state. */
        internal fun dispatchApplyLoad(owner: FileExplorerDialog, result: FolderLoadResult) {
            if (owner.teamFolder !== result.teamFolder) dispatchCloseQuietly(owner, owner.teamFolder)
            owner.teamFolder = result.teamFolder
            owner.commitInfo = result.teamFolder?.let { CommitInfoProvider(it, 1024, java.time.Duration.ofMinutes(10), owner.clock) }
            owner.currentFolder = result.entry.path
            owner.rx.runTask(ListFolderTask(owner, result.entry.path, owner.listingOptions, result.teamFolder != null, !result.reloaded), background = true)
            owner.dispatchUpdateSyncLabel()
        }

        fun dispatchCloseQuietly(owner: FileExplorerDialog, folder: TeamFolder?) {
            try {
                folder?.close()
            } catch (e: Exception) {
                errorLog.debug(e) { "File explorer: the team folder [${folder?.folder}] did not close" }
            }
        }

        /** The working tree of the project's model file, where it lies in a team folder. */
        fun dispatchWorktreeOf(owner: FileExplorerDialog, project: Project): Path? =
            project.file?.toPath()?.let { TeamFolder.open(it) }?.use { it.folder }

        fun dispatchConfirmReplace(owner: FileExplorerDialog, source: Path, target: Path, shareAfter: Boolean) {
            if (owner.rx.confirm(owner.findScene(), "replaceMarkdown", javafx.scene.control.Alert.AlertType.CONFIRMATION, target.fileName.toString())) {
                owner.rx.runTask(MarkdownConvertTask(owner, source.fileName.toString(), source, false, true, target, java.time.LocalDate.now(owner.clock), shareAfter))
            }
        }

        fun setPendingSelectPath(owner: FileExplorerDialog, path: Path?) {
            owner.pendingSelectPath = path
        }

        /** Whether [target] already stands as a file that the explorer would overwrite. */
        fun dispatchIsEditable(owner: FileExplorerDialog, target: Path): Boolean = Files.isRegularFile(target)

        fun dispatchReadDocument(owner: FileExplorerDialog, converter: PathNamer, source: Path): String = converter.nameFor(source)

        internal fun dispatchShareResult(owner: FileExplorerDialog, result: IndexedItem) {
            if (result.index > 0) owner.rx.showMessage(owner.findScene(), "getUpdatesFirst", result.index.toString())
            else owner.rx.showNotice(owner.findScene(), result.item?.let { ShareRejectionMessages.rejectionMessage(owner.rx, it) } ?: result.item?.messages?.takeIf { it.isNotBlank() } ?: owner.rx.getString("workShared.text"))
        }

        fun dispatchRunWhenReady(owner: FileExplorerDialog, then: (Boolean) -> Unit) = owner.dispatchRunWhenReady(then)

        fun dispatchShareWork(owner: FileExplorerDialog, retryOnFailure: Boolean) {
            val store = owner.requireStore() ?: return
            owner.rx.runTask(WorkShareTask(owner, store, retryOnFailure))
        }
    }
}

/** What [FolderLoadTask] found: the folder's entry, its team folder if any, and whether it was a forced reload. */
internal class FolderLoadResult(val entry: FileEntry2, val teamFolder: TeamFolder?, val reloaded: Boolean, val linked: Boolean)
