/*
 * A ComparisonTree rooted at one folder that passes each unit decision (accepting, allowing,
 * choosing and ignoring units) to the owning TreeSelectionDialog, so all those rules stay in the
 * dialog.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.TreeSelection;
import com.alravia.dbschema.diagram.model.TreeUnit;

public final class FolderTreeSelection extends ComparisonTree {
    final TreeSelectionDialog owner;

    FolderTreeSelection(boolean checked, TreeSelectionDialog owner, Folder folder, TreeSelection selection) {
        // The folder is the tree's root unit, and the checked flag goes on unchanged to
        // ComparisonTree.
        super((TreeUnit) folder, selection, checked);
        this.owner = owner;
    }


    @Override
    public boolean acceptsUnit(TreeUnit unit) {
        return this.owner.acceptsUnit(unit);
    }


    @Override
    public boolean allowsUnit(TreeUnit unit) {
        return this.owner.allowsUnit(unit);
    }


    @Override
    public void onUnitChosen(TreeUnit unit) {
        this.owner.onUnitChosen(unit);
    }


    @Override
    protected boolean isUnitIgnored(TreeUnit unit) {
        return this.owner.isUnitIgnored(unit);
    }
}
