/*
 * Table cell that shows, in small gray style, the text the owning Git pane derives from a commit;
 * empty rows and null commits are left blank.
 */
package unnamed;

import javafx.scene.control.TableCell;

import org.eclipse.jgit.revplot.PlotCommit;

final class MessageCell extends TableCell {
    final GitPane owner;

    public MessageCell(GitPane retryPolicy) {
        this.owner = retryPolicy;
        getStyleClass().addAll("text-gray", "font-s");
    }

    protected void updateCellItem(PlotCommit plotCommit, boolean z) {
        super.updateItem(plotCommit, z);
        setText(null);
        setGraphic(null);
        if (z || plotCommit == null) {
            return;
        }
        // The text is requested from the owner on each update and is not cached in the cell.
        setText(this.owner.getMessageText(plotCommit));
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((PlotCommit) obj, z);
    }
}
