/*
 * Shows recently opened files in a list, rebuilt by refresh from the settings history. The first
 * list slot is always null, and the entries after it are only those whose files still exist. Each
 * cell is a FileItemCell that gets this pane. formatOpenedAtFor lets code outside the class use
 * the private date formatting.
 */
package unnamed

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class RecentFilesPane(
    private val history: AiSettings,
    val onCreateNew: () -> Unit,
    val onOpenPath: (RecentFileEntry) -> Unit
) : VBox() {
    val localizer = Localizer2(RecentFilesPane::class, this)

    private val historyView = ListView<RecentFileEntry?>().setNodeId("historyView")

    init {
        historyView.styleClass.add("transparent-list-view")
        historyView.setCellFactory { view -> createCell(view) }
        VBox.setVgrow(historyView, Priority.ALWAYS)
        padRegion(this, 25.0, 30.0, 25.0, 30.0)

        addStyleClasses("welcome")

        children.add(historyView)

        refresh()
    }

    fun refresh() {
        // Entries whose file has been deleted or moved are dropped here, not removed from the
        // history.
        val recentEntry = history.recentEntries().filter { it.file.exists() }
        historyView.items.clear()
        // The null slot is added before the entries on every refresh, so it stays first even when
        // no file remains.
        historyView.items.add(null)
        historyView.items.addAll(recentEntry)
    }

    private fun formatOpenedAt(epochMillis: Long): String {
        // Epoch milliseconds become a date in the system time zone, in the locale's medium date
        // style.
        val opened = dateFormatter.format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()))
        return localizer.getString("openedAt.text", opened)
    }

    private fun createCell(view: ListView<RecentFileEntry?>): ListCell<RecentFileEntry?> {
        // The list view argument is not used; every cell gets the pane itself.
        return FileItemCell(this)
    }

    companion object {
        private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

        @JvmStatic
        fun formatOpenedAtFor(pane: RecentFilesPane, epochMillis: Long): String = pane.formatOpenedAt(epochMillis)
    }
}
