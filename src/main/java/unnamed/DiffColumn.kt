/*
 * Builds the tree-table column whose rows show sync differences through SyncActionCell, and sizes
 * the column from a measurement taken by one of its cells. Cells call requestWidthUpdate, and only
 * the first call after a root change queues work on the FX thread that sets preferredWidth and
 * prefWidth and refreshes the table. Replacing the table root clears the width and the scheduled
 * flag, so the next cell request measures again. operationStrings gathers the operation texts of
 * both sides across the whole tree, in tree order and without duplicates.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide

import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.css.PseudoClass
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableColumn.CellDataFeatures
import javafx.scene.control.TreeTableView
import javafx.util.Callback
import kotlin.math.min

/**
 * Column showing the sync action of each difference.
 */
class DiffColumn(
    val treeTable: TreeTableView<Any?>,
    val leftLabel: String,
    val rightLabel: String,
    val leftSide: String,
    val rightSide: String,
    val collapsible: Boolean,
    val summarySupplier: () -> String
) : TreeTableColumn<Any?, Any?>() {

    var preferredWidth = 0.0
        private set
    /**
     * Set by the first width request and cleared only when the root changes, so at most one
     * measurement runs per root.
     */
    private var refreshScheduled = false
    /** The row last clicked, the anchor of a shift or control click; -1 for none. */
    var actionRow = -1

    init {
        id = "actionColumn"
        minWidth = 190.0
        prefWidth = 214.0

        cellValueFactory = Callback { cellValue(it) }
        cellFactory = Callback { createCell(this, it) }

        treeTable.rootProperty().addListener(InvalidationListener { observable ->
            preferredWidth = 0.0
            refreshScheduled = false
        })
    }

    fun operationStrings(): Set<String> {
        val result = LinkedHashSet<String>()
        // A missing root, or a root that is not a SyncPair, yields an empty set.
        val diffs = treeTable.root?.value as SyncDiff?
        if (diffs is SyncPair) {
            collectStrings(diffs, result)
        }
        return result
    }

    private fun collectStrings(diff: SyncPair, result: MutableSet<String>) {
        diff.getDifferences().forEach {
            result.add(it.getOperationString(SyncSide.left))
            result.add(it.getOperationString(SyncSide.right))
        }
        diff.childrenPairs.forEach { collectStrings(it, result) }
    }

    fun requestWidthUpdate(cell: SyncActionCell) {
        if (refreshScheduled) return
        refreshScheduled = true
        Platform.runLater {
            preferredWidth = cell.measureMaxWidth()
            // Capped at 360, so long operation texts cannot widen the column beyond that.
            prefWidth = min(cell.computeWidth(preferredWidth), 360.0)
            treeTable.refresh()
        }
    }

    companion object {
        @JvmStatic
        val undecidedPseudoClass: PseudoClass = PseudoClass.getPseudoClass("undecided")

        private fun cellValue(features: CellDataFeatures<Any?, Any?>): ObservableValue<Any?> =
            ReadOnlyObjectWrapper(features.value.value)

        private fun createCell(sync: DiffColumn, column: TreeTableColumn<Any?, Any?>): TreeTableCell<Any?, Any?> =
            SyncActionCell(sync)
    }
}
