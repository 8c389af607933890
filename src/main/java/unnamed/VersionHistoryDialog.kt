/*
 * Dialog that lists versions in a fixed-size window: createContentPane binds the table to
 * versionItems, adds When, By and What columns, puts a muted scope label above the table and then
 * starts VersionHistoryTask on executor. versionItems is internal and is the table's item list, so
 * entries added to it show up as rows, and the placeholder shows while it is empty. Times are
 * formatted in the short localized style in the zone of the given clock.
 */
package unnamed

import java.time.Clock
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.ExecutorService

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Window

/**
 * Read-only list of recorded versions for a team folder or a single file.
 *
 * @param fileScope When non-null, the dialog is scoped to this file; when null, to the team folder of
 *   [fileHandle].
 */
class VersionHistoryDialog internal constructor(
    owner: Window,
    internal val fileHandle: TeamFolder,
    internal val fileScope: RepoPath?,
    private val executor: ExecutorService,
    private val clock: Clock,
) : BaseDialog(owner) {
    /**
     * Instants have no zone, so the formatter needs the clock's zone to print date and time fields
     * at all.
     */
    private val dateFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withZone(clock.zone)
    private val versionTable = TableView<VersionEntry>().setNodeId("versionHistory")
    internal val versionItems = FXCollections.observableArrayList<VersionEntry>()


    override fun createContentPane(): Node {
        configureColumns()
        val content = VBox(createScopeLabel(), versionTable).spaceVBox(6.0)
        VBox.setVgrow(versionTable, Priority.ALWAYS)
        // Equal min, preferred and max sizes fix the content at 720 by 460.
        content.setMinSize(720.0, 460.0)
        content.setPrefSize(720.0, 460.0)
        content.setMaxSize(720.0, 460.0)
        // Loading starts only after the table is bound to versionItems.
        loadVersions()
        return content
    }

    override fun createButtons() {
        addCloseButton()
    }

    private fun configureColumns() {
        versionTable.items = versionItems
        versionTable.placeholder = Label(rx.getString("noVersions.text"))

        val whenColumn: TableColumn<VersionEntry, String> = rx.column("whenColumn")
        // Each factory wraps a fixed value in ReadOnlyObjectWrapper; VersionEntry fields are vals,
        // so there is no change to track.
        whenColumn.setCellValueFactory { formattedWhen(it) }
        val byColumn: TableColumn<VersionEntry, String> = rx.column("byColumn")
        byColumn.setCellValueFactory { byValue(it) }
        val whatColumn: TableColumn<VersionEntry, String> = rx.column("whatColumn")
        whatColumn.setCellValueFactory { whatValue(it) }

        for (column in listOf(whenColumn, byColumn, whatColumn)) {
            // Sorting is off, so rows keep the order of versionItems.
            column.isSortable = false
            versionTable.columns += column
        }
        // Width fractions in column order, When, By, What, summing to 1.0.
        versionTable.bindColumnWidths(0.22, 0.22, 0.56)
    }


    private fun createScopeLabel(): Node = Label(
        if (fileScope == null) {
            // When the folder has no file name, an empty string is passed to the message.
            rx.getString("scope.teamFolder.text", fileHandle.folder.fileName?.toString() ?: "")
        } else {
            rx.getString("scope.file.text", fileScope.value)
        }
    ).addStyleClasses("text-muted")

    private fun formattedWhen(features: TableColumn.CellDataFeatures<VersionEntry, String>): ObservableValue<String> =
        ReadOnlyObjectWrapper(dateFormatter.format(features.value.savedAt))

    private fun byValue(features: TableColumn.CellDataFeatures<VersionEntry, String>): ObservableValue<String> =
        ReadOnlyObjectWrapper(features.value.savedBy)

    private fun whatValue(features: TableColumn.CellDataFeatures<VersionEntry, String>): ObservableValue<String> =
        ReadOnlyObjectWrapper(features.value.summary)

    private fun loadVersions() {
        rx.runTask(VersionHistoryTask(this), true, executor)
    }

    companion object {
        internal val logger = ServiceLogger<Companion>()
    }
}

/**
 * One row of the dialog; savedAt is shown through dateFormatter, savedBy and summary as given.
 */
internal class VersionEntry(val savedAt: Instant, val savedBy: String, val summary: String)
