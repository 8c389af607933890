/*
 * Renders a tree-table cell with the item's label, and makes it bold only for non-empty ToolGroup
 * rows.
 */
package unnamed;

import javafx.scene.control.TreeTableCell;

final class BoldItemTreeCell extends TreeTableCell {
    final ToolModePanel panel;

    public BoldItemTreeCell(ToolModePanel panel) {
        this.panel = panel;
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        this.applyItem((ModeSource) item, empty);
    }

    protected void applyItem(ModeSource source, boolean empty) {
        super.updateItem(source, empty);
        // The bold class is removed on every update because cells are reused, so a plain row that
        // lands in a cell last holding a group would otherwise stay bold.
        this.getStyleClass().remove("font-bold");
        this.setText(empty ? (String) null : (source != null ? source.getLabel() : null));
        if (source instanceof ToolGroup && !empty) {
            this.getStyleClass().add("font-bold");
        }

    }
}
