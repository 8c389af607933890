/*
 * Renders one side of an AbstractDiff as a centered badge. The badge text is that side's diff
 * string, with present and absent mapped to localized words, and its style class follows the
 * operation type for that side. The same label is reused across updates, so old badge classes are
 * removed first.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.control.TreeTableCell

/**
 * Shows the state of one side of a difference as a badge
 */
class SideBadgeCell(private val side: SyncSide?) : TreeTableCell<Any?, Any?>() {
    private val badgeLabel = Label()

    init {
        badgeLabel.styleClass.add("badge")
        alignment = Pos.CENTER
    }

    protected fun updateDiffCell(diff: AbstractDiff?, empty: Boolean) {
        super.updateItem(diff, empty)
        text = null
        graphic = null
        badgeLabel.styleClass.removeAll("badge-success", "badge-danger", "badge-warning")

        if (empty || diff == null) return

        // Requires a non-null side; a cell built with a null side throws here for every non-empty
        // row.
        badgeLabel.text = selectPresenceText(
            diff.getDiffString(side!!),
            SyncValueColumn.getMessages().getString("present.text"),
            SyncValueColumn.getMessages().getString("absent.text")
        )
        badgeLabel.tooltip = Tooltip(badgeLabel.text)

        // Any other operation type leaves the badge unstyled.
        when (diff.getOperationType(side)) {
            DiffOperation.create -> badgeLabel.styleClass.add("badge-danger")
            DiffOperation.drop -> badgeLabel.styleClass.add("badge-success")
            DiffOperation.change -> badgeLabel.styleClass.add("badge-warning")
        }

        graphic = badgeLabel
    }

    @Override
    override fun updateItem(item: Any?, empty: Boolean) = updateDiffCell(item as AbstractDiff?, empty)
}
