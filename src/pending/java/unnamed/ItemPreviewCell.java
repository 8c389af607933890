package unnamed;

import javafx.scene.Scene;
import javafx.scene.control.ListCell;

final class ItemPreviewCell extends ListCell {
    final OptionListSplitPane owner;

    public ItemPreviewCell(OptionListSplitPane optionListSplitPane) {
        this.owner = optionListSplitPane;
    }

    /**
     * Builds a fresh preview pane on every update, so scrolling recreates panes rather than
     * reusing them.
     */
    protected void showItem(ChatItem item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);
        // Tests isEmpty() after super.updateItem, so the cell's own empty state decides whether a
        // pane is shown.
        if (item != null && !isEmpty()) {
            setGraphic(new SwitchedOptionPane((Scene) OptionListSplitPane.getOwner(owner), item, false, false, 12, null));
        }
    }

    @Override
    public void updateItem(Object item, boolean empty) {
        showItem((ChatItem) item, empty);
    }
}
