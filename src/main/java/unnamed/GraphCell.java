/*
 * Table cell that draws a commit's graph row onto its own 200 by 22 canvas with the owner's
 * renderer, and puts the commit name in a tooltip.
 */
package unnamed;

import javafx.scene.canvas.Canvas;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;

import org.eclipse.jgit.revplot.PlotCommit;

final class GraphCell extends TableCell {
    final GitPane owner;
    private final Canvas canvas = new Canvas(200.0d, 22.0d);
    private final Tooltip tooltip = Localizer2.createTooltip(null);

    public GraphCell(GitPane retryPolicy) {
        this.owner = retryPolicy;
        setStyle("-fx-padding: 0px;");
    }

    protected void updateCellItem(PlotCommit plotCommit, boolean z) {
        super.updateItem(plotCommit, z);
        setText(null);
        setGraphic(null);
        // The tooltip text is reset on every update so a reused cell does not show an old commit
        // name.
        this.tooltip.setText(null);
        if (z) {
            return;
        }
        // Runs for every non-empty row, so a null commit is passed to the renderer too.
        GitPane.getGraphRenderer(this.owner).draw(plotCommit, this.canvas);
        setGraphic(this.canvas);
        if (plotCommit != null) {
            this.tooltip.setText(plotCommit.getName());
        }
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((PlotCommit) obj, z);
    }
}
