/*
 * Uses the same row-index ordering with the arguments swapped, giving descending order. An item on
 * row 5 sorts before one on row 2, and items not found (row -1) sort last.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.Comparator;

import javafx.scene.control.TreeItem;

import kotlin.comparisons.ComparisonsKt;

public final class RowOrderReverseComparator implements Comparator<TreeItem<TreeUnit>> {

    final TreeDetailPane owner;

    public RowOrderReverseComparator(TreeDetailPane owner) {
        this.owner = owner;
    }

    public final int compare(TreeItem<TreeUnit> treeItem, TreeItem<TreeUnit> treeItem2) {
        return ComparisonsKt.compareValues(
                Integer.valueOf(TreeDetailPane.getTreeTable(this.owner).getRow(treeItem2)),
                Integer.valueOf(TreeDetailPane.getTreeTable(this.owner).getRow(treeItem))
        );
    }
}
