/*
 * Tree-table cell showing a CommitNode's detail string; each update clears text and graphic first,
 * so a null item leaves the cell blank.
 */
package unnamed;

import javafx.scene.control.TreeTableCell;

public final class TextTreeCell extends TreeTableCell {
    public TextTreeCell() {}

    protected void updateTextItem(CommitNode item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);
        if (item != null) {
            setText(item.getDetail());
        }
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        updateTextItem((CommitNode)item, empty);
    }
}
