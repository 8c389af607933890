/*
 * Shows check folders as bold text with a tag icon. The text comes from CheckLabels, using the
 * current project's database id.
 */
package unnamed;

import javafx.scene.control.ListCell;

final class TagListCell extends ListCell<CheckFolder> {
    final SchemaBrowser owner;

    public TagListCell(SchemaBrowser owner) {
        this.owner = owner;
    }

    protected void updateCell(CheckFolder item, boolean empty) {
        super.updateItem(item, empty);
        this.setText((String)null);
        // Bold is removed first so that an empty, reused cell loses it.
        this.getStyleClass().removeAll(new String[]{"font-bold"});
        if (!empty && item != null) {
            // The project is looked up through the owner on each update, so the label follows
            // whatever project the browser's context holds at that moment.
            this.setText(CheckLabels.instance.getLabel(SchemaBrowser.getContext(this.owner).getWorkspace().getProject().getDbId(), item));
            this.setGraphic(IconFactory.INSTANCE.tagIcon().icon(new String[]{IconKeys.INSTANCE.getDefaultKey()}));
            this.getStyleClass().add("font-bold");
        }

    }

    @Override
    public void updateItem(CheckFolder item, boolean empty) {
        this.updateCell(item, empty);
    }
}
