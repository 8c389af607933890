/*
 * On mouse entry, measures the cell's text in the cell's font. If the text overflows and the table
 * is not editing, it takes the cell out of layout and raises its preferred width;
 * CellHoverExitHandler undoes this.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;

final class CellHoverEnterHandler implements EventHandler {
    final HoverWidthCell cell;

    CellHoverEnterHandler(HoverWidthCell cell) {
        this.cell = cell;
    }

    public final void onEnter(MouseEvent e) {
        Text text = new Text(this.cell.getText());
        text.setFont(this.cell.getFont());
        // Adds ten pixels of padding. Text 150 wide gives 160, so a cell 100 wide is widened and
        // one 170 wide is left alone.
        double textWidth = text.getLayoutBounds().getWidth() + 10.0d;
        if (textWidth > this.cell.getWidth() && this.cell.getTableView().getEditingCell() == null) {
            this.cell.setManaged(false);
            this.cell.setPrefWidth(textWidth);
        }
    }

    @Override
    public void handle(Event event) {
        onEnter((MouseEvent) event);
    }
}
