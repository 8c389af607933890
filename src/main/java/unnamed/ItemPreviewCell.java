/*
 * List cell that renders each ChatItem as a SwitchedOptionPane built for the owner's owner with
 * both flags false; empty rows show nothing.
 */
package unnamed;

import javafx.scene.Scene;
import javafx.scene.control.ListCell;

final class ItemPreviewCell extends ListCell<ChatItem> {
    final OptionListSplitPane owner;

    public ItemPreviewCell(OptionListSplitPane optionListSplitPane) {
        this.owner = optionListSplitPane;
    }

    protected void showItem(ChatItem item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(null);
        // isEmpty() reflects the flag super.updateItem just stored; a fresh pane is built on every
        // update.
        if (item != null && !isEmpty()) {
            setGraphic(new SwitchedOptionPane(owner.getOwner(), item, false, false));
        }
    }

    @Override
    public void updateItem(ChatItem item, boolean empty) {
        showItem(item, empty);
    }
}
