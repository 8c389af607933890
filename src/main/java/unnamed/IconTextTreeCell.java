/*
 * Draws a tree-table row as a title label with the item's icon, followed by a gray hint label.
 * Both sit in one left-aligned box that serves as the cell graphic. The box is built once in the
 * constructor and refilled on each update, while empty rows clear the graphic and both labels.
 */
package unnamed;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;
import javafx.scene.layout.HBox;

public final class IconTextTreeCell extends TreeTableCell<CheckTreeItem, CheckTreeItem> {
    private final Label titleLabel;
    private final Label hintLabel;
    private final HBox box;

    public IconTextTreeCell() {
        super();
        this.titleLabel = new Label();
        this.hintLabel = (Label)BoxLayouts.addStyleClasses((Node)new Label(), new String[]{"text-gray"});
        HBox spaced = BoxLayouts.spaceHBoxNarrow(new HBox(), 5.0D);
        this.box = BoxLayouts.alignHBoxCenterLeft(spaced);
        ((ObservableList)this.box.getChildren()).addAll(new Node[]{(Node)this.titleLabel, (Node)this.hintLabel});
    }

    public void updateCell(CheckTreeItem item, boolean empty) {
        super.updateItem(item, empty);
        // All content is carried by the graphic, so the cell text is always cleared.
        this.setText((String)null);
        if (item != null && !empty) {
            this.titleLabel.setText(item.getLabel());
            // createNode is called on each update, giving the title a fresh icon node every time.
            this.titleLabel.setGraphic(item.getIcon().createNode());
            this.hintLabel.setText(item.getSubtitle());
            // An empty subtitle takes the hint out of layout and hides it, so no gap is left after
            // the title. Any non-empty subtitle brings it back, because visibility follows the
            // managed flag on the next line.
            this.hintLabel.setManaged(item.getSubtitle().length() > 0);
            this.hintLabel.setVisible(this.hintLabel.isManaged());
            this.setGraphic((Node)this.box);
        } else {
            this.setGraphic((Node)null);
            this.titleLabel.setText((String)null);
            this.titleLabel.setGraphic((Node)null);
            this.hintLabel.setText((String)null);
        }

    }

    @Override
    public void updateItem(CheckTreeItem item, boolean empty) {
        this.updateCell(item, empty);
    }
}
