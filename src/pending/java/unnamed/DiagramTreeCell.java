/*
 * Renders one ScriptFileNode per tree row as a graphic-only layout: an icon on the left, the name
 * with an optional description in the middle, and a badge or child count on the right. The labels,
 * box, pane and tooltip are built once per cell and reused, and each update rewrites only the
 * parts that depend on the node. Top-level nodes, which have no grandparent, get a bold name and
 * may get the badge. Deeper directories show their child count instead.
 */
package unnamed;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeCell;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

final class DiagramTreeCell extends TreeCell {
    private final Label nameLabel;
    private final Label descriptionLabel;
    private final Label countLabel;
    private final Label badgeLabel;
    /**
     * Always holds the name label. It holds the description label only while the current node has
     * content.
     */
    private final VBox labelBox;
    private final BorderPane rowPane;
    /**
     * One tooltip per cell, reused across items. It is installed only while the node has a
     * description.
     */
    private final Tooltip tooltip;
    final ScriptTree owner;

    public DiagramTreeCell(ScriptTree owner) {
        this.owner = owner;
        this.nameLabel = (Label) BoxLayouts.addStyleClasses((Node) (new Label()), new String[]{"script-row-name"});
        this.descriptionLabel = (Label) BoxLayouts.addStyleClasses((Node) (new Label()), new String[]{"script-row-description", "text-muted"});
        this.countLabel = (Label) BoxLayouts.addStyleClasses((Node) (new Label()), new String[]{"script-row-count", "text-muted"});
        // The badge text comes from the owner's resource key examples.badge.text. The badge is
        // built once and shown only for top-level recursive nodes.
        this.badgeLabel = (Label) BoxLayouts.addStyleClasses((Node) (new Label(this.owner.getRx().getString("examples.badge.text", new String[0]),
                IconRegistry.INSTANCE.badgeIcon().create(new String[0]))), new String[]{"badge", "badge-neutral"});
        this.labelBox = new VBox(new Node[]{(Node) this.nameLabel});
        this.rowPane = new BorderPane();
        this.tooltip = Localizer2.createTooltip((String) null);
        // GRAPHIC_ONLY means the cell's own text is not drawn, so only rowPane is visible, even
        // though showItem still sets the text.
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        // A preferred width of zero means the cell requests no width of its own from its content.
        this.setPrefWidth(0.0);
        this.nameLabel.setWrapText(false);
        this.descriptionLabel.setWrapText(false);
        this.rowPane.setCenter((Node) this.labelBox);
        BorderPane.setAlignment((Node) this.labelBox, Pos.CENTER_LEFT);
        BorderPane.setAlignment((Node) this.countLabel, Pos.CENTER_RIGHT);
        BorderPane.setAlignment((Node) this.badgeLabel, Pos.CENTER_RIGHT);
        // A left margin of 8 sets the count or badge apart from the labels in the center.
        BorderPane.setMargin((Node) this.countLabel, new Insets(0.0, 0.0, 0.0, 8.0));
        BorderPane.setMargin((Node) this.badgeLabel, new Insets(0.0, 0.0, 0.0, 8.0));
    }

    protected void showItem(ScriptFileNode item, boolean empty) {
        super.updateItem(item, empty);
        // Bold is removed on every update and added back only for top-level rows, because cells
        // are reused for rows at different depths.
        this.nameLabel.getStyleClass().remove("font-bold");
        if (!empty && item != null) {
            ScriptFileNode parent = item.getParentNode();
            // a node without grandparent sits at the top of the tree
            boolean isTopLevel = (parent != null ? parent.getParentNode() : null) == null;
            // For root, then folder, then file: folder's parent is root, and root has no parent,
            // so folder is top level and bold, while file is not.
            if (isTopLevel) {
                this.nameLabel.getStyleClass().add("font-bold");
            }

            this.setText(item.getName());
            this.nameLabel.setText(item.getName());
            this.updateDescription(item);
            this.updateIcon(item);
            this.updateCountBadge(item, isTopLevel);
            this.setGraphic((Node) this.rowPane);
        } else {
            // Empty rows clear text, graphic and tooltip, so no earlier node shows through.
            this.setText((String) null);
            this.setGraphic((Node) null);
            this.setTooltip((Tooltip) null);
        }
    }

    private final void updateDescription(ScriptFileNode item) {
        String content = item.getContent();
        if (content == null) {
            // Removing the label when it is not present does nothing, so nodes without content can
            // be shown one after another.
            this.labelBox.getChildren().remove(this.descriptionLabel);
            this.setTooltip((Tooltip) null);
        } else {
            this.descriptionLabel.setText(content);
            // Checked first so the label is never added twice, which a JavaFX parent rejects as a
            // duplicate child.
            if (!this.labelBox.getChildren().contains(this.descriptionLabel)) {
                this.labelBox.getChildren().add(this.descriptionLabel);
            }

            this.tooltip.setText(content);
            // The shared tooltip is installed again only after another tooltip, or none, has
            // replaced it.
            if (this.getTooltip() != this.tooltip) {
                this.setTooltip(this.tooltip);
            }
        }

    }

    private final void updateIcon(ScriptFileNode item) {
        // A node with a file that is not a directory gets the file icon. A directory, or a node
        // without a file, gets the folder icon with the folder style class. A new icon is created
        // on every update.
        Node icon = item.hasFile() && !item.isDirectory() ? (Node) IconFactory.INSTANCE.fileIcon().create(new String[0]) : (Node) IconRegistry.INSTANCE.folderIcon().create(new String[]{IconNames.INSTANCE.folderStyleClass()});
        this.rowPane.setLeft(icon);
        BorderPane.setAlignment(icon, Pos.CENTER_LEFT);
        BorderPane.setMargin(icon, new Insets(0.0, 4.0, 0.0, 0.0));
    }

    private final void updateCountBadge(ScriptFileNode item, boolean isTopLevel) {
        Node right;
        // A top-level recursive node gets the badge. A deeper directory gets the number of its
        // direct children, so 3 children show "3". Any other node gets nothing on the right.
        if (isTopLevel && item.isRecursive()) {
            right = (Node) this.badgeLabel;
        } else if (!isTopLevel && item.isDirectory()) {
            this.countLabel.setText(String.valueOf(item.getChildren().size()));
            right = (Node) this.countLabel;
        } else {
            right = null;
        }
        // Setting null here removes whatever the previous item placed on the right.
        this.rowPane.setRight(right);
    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showItem((ScriptFileNode) obj, empty);
    }
}
