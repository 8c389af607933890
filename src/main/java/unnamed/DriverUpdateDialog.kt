/*
 * Modal dialog that lists database drivers with their update state, a summary header and a
 * select-all box. Construction registers the canUpdate and canRestoreBackup flags and starts an
 * UpdateCheckTask right away. The drivers list is the shared state: the flags, the select-all box
 * and the update button label all read it. updateSummary computes the header from the list it is
 * given, and each action method returns a task built around this dialog instead of doing the work
 * itself.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

import javafx.concurrent.Task
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Modality
import javafx.stage.Window

import org.apache.logging.log4j.LogManager

/**
 * Dialog listing database drivers and their available updates.
 */
class DriverUpdateDialog(owner: Window) :
    BaseDialog(owner, Modality.APPLICATION_MODAL) {

    private val summaryTitle: Label = Label().apply { styleClass.add("summary-title") }
    /**
     * Managed follows visible, so updateSummary can hide the detail line without it leaving a gap.
     */
    private val summaryDetail: Label = Label().apply {
        styleClass.add("text-gray")
        bindManagedToVisible()
    }
    /** Selects or clears all drivers at once. */
    internal val selectAllBox: CheckBox = CheckBox().apply {
        isSelected = true
        // Writes the box's new state into every driver's updateEnabled value; an empty driver list
        // leaves nothing to change.
        setOnAction { drivers.forEach { it.updateEnabled.value = isSelected } }
    }
    /**
     * The placeholder with the no-drivers text shows while the list is empty, and each cell comes
     * from createCell.
     */
    internal val driverList = ListView<ListItem>().setNodeId("listView").apply {
        styleClass.add("driver-list")
        placeholder = Label(rx.getString("summary.noDrivers.text"))
        setCellFactory { createCell() }
    }

    /**
     * Empty until assigned; the flags, the select-all box and the update button label all read the
     * current value.
     */
    internal var drivers: List<DriverVersions> = emptyList()

    /**
     * Null until createButtons runs, so the safe call in refreshUpdateButton skips relabeling
     * before then.
     */
    private var updateButton: Button? = null

    init {
        // Both flags are computed from drivers each time they are checked; canUpdate also gates
        // ignore.
        rx.registerFlag("canUpdate") { hasUpdatable() }
        rx.registerFlag("canRestoreBackup") { hasRestorable() }
        // The update check starts from the constructor, before the dialog's content is created.
        rx.runTask(UpdateCheckTask(this))
    }

    override fun createContentPane(): Node {
        driverList.setPrefSize(850.0, 470.0)
        VBox.setVgrow(driverList, Priority.ALWAYS)
        val vBox: VBox = VBox().spaceVBox(0.0)
        vBox.addChildren(createHeader(), driverList)
        return vBox
    }

    private fun createHeader(): Node {
        val icon = Label(null, BootstrapFont.summaryIcon().create())
        icon.styleClass.add("summary-badge")
        selectAllBox.text = rx.getString("selectAll.text")
        val headerBox: HBox = HBox().spaceHBox(12.0).alignHBox(Pos.CENTER_LEFT)
        headerBox.addChildren(
            listOf(
                icon,
                VBox(summaryTitle, summaryDetail).spaceVBoxNarrow(),
                hGrowSpacer(),
                selectAllBox
            )
        )
        headerBox.padding = Insets(4.0, 2.0, 14.0, 2.0)
        return headerBox
    }

    internal fun updateSummary(list: List<DriverVersions>) {
        // Title and detail both come from one state; for example, 3 drivers with 2 updates give
        // summary.updates.text filled with "2" and "3".
        val state = UpdateState.Companion.stateOf(list)
        summaryTitle.text = when (state) {
            UpdateState.NO_DRIVERS -> rx.getString("summary.noDrivers.text")
            UpdateState.SERVER_UNREACHABLE -> rx.getString("summary.serverUnreachable.text")
            UpdateState.UPDATES_AVAILABLE -> rx.getString(
                "summary.updates.text",
                list.count { it.isUpdateAvailable() }.toString(), list.size.toString()
            )
            UpdateState.UP_TO_DATE -> rx.getString("summary.upToDate.text")
        }
        val detail: String? = when (state) {
            // NO_DRIVERS has no detail, so the label is emptied and hidden below.
            UpdateState.NO_DRIVERS -> null
            UpdateState.SERVER_UNREACHABLE -> rx.getString("summary.serverUnreachable.detail.text")
            UpdateState.UPDATES_AVAILABLE -> rx.getString("summary.updates.detail.text")
            UpdateState.UP_TO_DATE -> rx.getString("summary.upToDate.detail.text")
        }
        summaryDetail.text = detail ?: ""
        summaryDetail.isVisible = detail != null
    }

    override fun createButtons() {
        addActionButton("ignore", ButtonBar.ButtonData.LEFT)
        addActionButton("restoreBackup", ButtonBar.ButtonData.LEFT)
        // The button is kept so refreshUpdateButton can relabel it, and it is excluded from
        // uniform sizing because its text length changes.
        updateButton = addActionButton("update").also {
            ButtonBar.setButtonUniformSize(it, false)
        }
        addCloseButton()
    }

    /**
     * Applying always closes the dialog.
     */
    override fun apply(): CloseChoice = CloseChoice.CLOSE

    internal fun refreshUpdateButton() {
        // Only exactly one enabled driver takes the singular text; zero or several use the counted
        // text, for example "0" or "4".
        val updatable = drivers.count { it.isUpdateEnabled() }
        updateButton?.text = if (updatable == 1)
            rx.getString("update.one.text")
        else
            rx.getString("update.many.text", updatable.toString())
        rx.refresh()
    }

    @ActionMethod("canUpdate")
    fun update(): Task<*> {
        return UpdateDriversTask(this)
    }

    @ActionMethod("canRestoreBackup")
    fun restoreBackup(): Task<*> {
        return RestoreBackupTask(this)
    }

    @ActionMethod("canUpdate")
    fun ignore(): Task<*> {
        return IgnoreUpdateTask(this)
    }

    internal fun ignoreDriverVersion(dd: DriverVersions) {
        // Without a server version there is nothing to ignore, so nothing is stored.
        if (dd.serverVersion == null) return
        val dbDrivers = Dbms.forId(dd.dbId)
        // The server version's string form is recorded as the version to ignore for that driver's
        // DBMS, and that setting is then passed to its root's store.
        dbDrivers.driverVersionToIgnore.setRaw(dd.serverVersion.toString())
        dbDrivers.root.store(dbDrivers.driverVersionToIgnore)
    }

    private fun createCell(): UpdateListCell {
        return UpdateListCell(this)
    }

    private fun hasUpdatable() = drivers.any { it.isUpdateEnabled() }

    private fun hasRestorable() = drivers.any { dd -> dd.isRestorable() }

    @ActionMethod
    fun executeStartupActions(): Task<*> {
        return StartupActionsTask(this)
    }

    companion object {
        internal val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        internal val statusStyleClasses: Set<String> = setOf("driver-heading", "pending-update", "up-to-date")
    }
}
