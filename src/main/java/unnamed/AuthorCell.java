/*
 * Table cell that shows a commit's author name in small gray text; empty rows and null commits
 * render blank.
 */
package unnamed;

import javafx.scene.control.TableCell;

import org.eclipse.jgit.revplot.PlotCommit;

final class AuthorCell extends TableCell {
    public AuthorCell() {
        getStyleClass().addAll("text-gray", "font-s");
    }

    protected void updateCellItem(PlotCommit plotCommit, boolean z) {
        super.updateItem(plotCommit, z);
        // Text and graphic are cleared first so a reused cell never keeps the previous row's
        // author.
        setText(null);
        setGraphic(null);
        if (z || plotCommit == null) {
            return;
        }
        setText(plotCommit.getAuthorIdent().getName());
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((PlotCommit) obj, z);
    }
}
