/*
 * Tree-table cell that shows a folder with its name, an optional size count and a folder icon, or
 * any other abstract unit with its own name and icon node.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.scene.control.TreeTableCell;

public final class FolderTreeCell extends TreeTableCell {
    private final boolean showCount;

    public FolderTreeCell(boolean showCount) {
        this.showCount = showCount;
    }

    protected void updateCell(TreeUnit item, boolean empty) {
        super.updateItem(item, empty);
        // Stylesheets, graphic and text are reset on every call. An item that is neither a Folder
        // nor an AbstractUnit therefore shows a blank cell.
        this.getStylesheets().clear();
        this.setGraphic(null);
        this.setText(null);
        if (!empty) {
            if (item instanceof Folder) {
                // For example, a folder named "Tables" whose size() is 3 shows as "Tables (3)"
                // when showCount is true, and as "Tables" otherwise.
                this.setText(this.showCount ? ((Folder) item).getName() + " (" + ((Folder) item).size() + ")" : ((Folder) item).getName());
                this.setGraphic(IconRegistry.INSTANCE.folder().build(new String[0]));
            } else if (item instanceof AbstractUnit) {
                this.setText(((AbstractUnit) item).getName());
                this.setGraphic(((AbstractUnit) item).getIcon().createNode());
            }
        }

    }

    @Override
    public void updateItem(Object item, boolean empty) {
        // An item that is not a TreeUnit throws ClassCastException here.
        this.updateCell((TreeUnit) item, empty);
    }
}
