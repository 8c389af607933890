/*
 * List cell that shows an ApprovalMode using the panel's modeText.
 */
package unnamed;

import javafx.scene.control.ListCell;

final class SharedModeListCell extends ListCell {
    final ToolModePanel panel;

    public SharedModeListCell(ToolModePanel panel) {
        this.panel = panel;
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        this.applyItem((ApprovalMode) item, empty);
    }

    protected void applyItem(ApprovalMode mode, boolean empty) {
        super.updateItem(mode, empty);
        // Empty cells and null items get null text, so a reused cell drops the label of the row it
        // showed before.
        this.setText(!empty && mode != null ? this.panel.modeText(mode) : (String) null);
    }
}
