/*
 * Lists rule definitions by their toString text, each with a rule icon.
 */
package unnamed;

import javafx.scene.control.ListCell;

final class PlainListCell extends ListCell<RuleDefinition> {
    public PlainListCell() {
    }

    protected void updateCell(RuleDefinition item, boolean empty) {
        super.updateItem(item, empty);
        // Text and the bold class are reset on each update so a reused cell shows nothing from its
        // previous item.
        this.setText((String)null);
        this.getStyleClass().removeAll(new String[]{"font-bold"});
        if (!empty && item != null) {
            this.setText(item.toString());
            this.setGraphic(CommonIcons.INSTANCE.ruleIcon().icon(new String[]{IconKeys.INSTANCE.getDefaultKey()}));
        }

    }

    @Override
    public void updateItem(RuleDefinition item, boolean empty) {
        this.updateCell(item, empty);
    }
}
