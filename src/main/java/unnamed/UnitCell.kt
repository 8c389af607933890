/*
 * Displays a schema unit as an icon and a name, followed by a muted detail text, inside an HBox
 * that is reused across updates. The value of the row's tree item decides the extras. A SyncPair
 * adds a formatted difference count to the detail, and a comment, tag or rename diff on a table
 * swaps the unit icon for a matching one. Schemas show their name with catalog instead of the
 * plain name.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.dbms.sync.engine.diffs.CommentDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.RenameDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.TagDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Schema

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.TreeTableCell
import javafx.scene.layout.HBox

/**
 * Shows the text of the schema/table/column
 */
class UnitCell(private val countFormatter: (Int) -> String) : TreeTableCell<Any?, Any?>() {
    private val nameLabel = Label()
    private val detailLabel = Label()
    private val container = HBox(5.0)

    init {
        detailLabel.styleClass.addAll("text-muted", "font-italic", "font-xs")
        container.alignment = Pos.CENTER_LEFT
        container.children.addAll(nameLabel, detailLabel)
    }

    protected fun updateUnitCell(unit: AbstractUnit?, empty: Boolean) {
        super.updateItem(unit, empty)
        text = null
        graphic = null
        if (!empty && unit != null) {
            nameLabel.text = unit.name
            // A cell with no row or tree item gets a null diff, which describeUnit treats like a
            // plain unit.
            val diff = if (tableRow != null && tableRow.treeItem != null) tableRow.treeItem.value as SyncDiff? else null
            detailLabel.text = describeUnit(unit, diff)
            if (unit is com.alravia.dbschema.schema.Schema) {
                val s = unit as Schema
                nameLabel.text = s.nameWithCatalog
            } else if (unit is AbstractTable && (diff is CommentDiff)) {
                nameLabel.graphic = CommonIcons.commentIcon().create(IconKeys.key())
            } else if (unit is AbstractTable && (diff is TagDiff)) {
                nameLabel.graphic = CommonIcons.tagIcon().create(IconKeys.key())
            } else if (unit is AbstractTable && (diff is RenameDiff)) {
                nameLabel.graphic = CommonIcons.renameIcon().create(IconKeys.key())
            } else {
                nameLabel.graphic = unit.getIcon().createNode()
            }
            graphic = container
        }
    }

    private fun describeUnit(unit: AbstractUnit, diff: SyncDiff?): String {
        if (diff !is SyncPair) {
            return unit.getSymbolicName();
        }
        // For a pair whose countDifferences is 3, the detail is the symbolic name, a dot separator
        // and countFormatter(3).
        return unit.getSymbolicName() + "  ·  " + countFormatter.invoke(diff.countDifferences())
    }

    @Override
    override fun updateItem(item: Any?, empty: Boolean) {
        // Any item that is neither null nor an AbstractUnit fails the cast.
        updateUnitCell(item as AbstractUnit?, empty)
    }
}
