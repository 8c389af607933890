/*
 * Orders tree items by their current row index in the owning pane's tree table, ascending: an item
 * on row 2 sorts before one on row 5. Items the table cannot find get row -1 and sort first.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.Comparator;

import javafx.scene.control.TreeItem;

import kotlin.comparisons.ComparisonsKt;

public final class RowOrderComparator implements Comparator<TreeItem<TreeUnit>> {

    final TreeDetailPane owner;

    public RowOrderComparator(TreeDetailPane owner) {
        this.owner = owner;
    }

    public final int compare(TreeItem<TreeUnit> treeItem, TreeItem<TreeUnit> treeItem2) {
        return ComparisonsKt.compareValues(
                Integer.valueOf(TreeDetailPane.getTreeTable(this.owner).getRow(treeItem)),
                Integer.valueOf(TreeDetailPane.getTreeTable(this.owner).getRow(treeItem2))
        );
    }
}
