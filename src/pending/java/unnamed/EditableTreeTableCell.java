/*
 * Tree-table cell for string values that, while not editing, shows non-empty text as a URL pattern
 * graphic instead of plain text. Editing starts only for rows whose item has a name or a URL
 * pattern, and cancelling an edit redraws the pattern graphic.
 */
package unnamed;

import javafx.scene.control.TreeTableRow;

public final class EditableTreeTableCell extends EditableCellBase<TreeNodeData, String> {
    public static final UrlPatternFactory companion = new UrlPatternFactory();

    public EditableTreeTableCell() {
        super(false, 1, null);
    }

    @Override
    public void startEdit() {
        if (!canEdit()) {
            return;
        }
        super.startEdit();
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        updateGraphic((String) getItem());
    }

    @Override
    protected void updateText(String item, boolean empty) {
        super.updateText(item, empty);
        // While the cell is editing or empty, the pattern graphic is not drawn.
        if (empty || isEditing()) {
            return;
        }
        updateGraphic(item);
    }

    private final void updateGraphic(String text) {
        setText(null);
        // Null or empty text gives no graphic at all, not an empty pattern.
        setGraphic(!(text != null && text.length() != 0) ? null : companion.createPattern(text));
    }

    private final boolean canEdit() {
        TreeNodeData result;
        TreeTableRow<TreeNodeData> treeTableRow = getTableRow();
        // A cell with no row, or whose row has no item, cannot be edited.
        if (treeTableRow == null || (result = treeTableRow.getItem()) == null) {
            return false;
        }
        TreeNodeData it = result;
        return (it.getName() == null && it.getUrlPattern() == null) ? false : true;
    }

    @Override
    public void updateItem(String str, boolean z) {
        updateText(str, z);
    }
}
