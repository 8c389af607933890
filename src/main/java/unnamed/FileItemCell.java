/*
 * List cell for recent files that draws each row as one full-width button holding a grid of an
 * icon, a title, the parent folder and an optional last-opened line. A null item in a non-empty
 * row draws a chooser whose click calls the owner's create-new callback. A file item's click
 * passes the entry to the owner's open-path callback. The labels and the button are built once in
 * the constructor and refilled on each update. The "choose-file" style class is present only while
 * the cell shows the chooser.
 */
package unnamed;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.OverrunStyle;
import javafx.scene.layout.GridPane;

final class FileItemCell extends ListCell<RecentFileEntry> {
    private final Label iconLabel = new Label();
    private final Label titleLabel;
    private final Label subtitleLabel;
    private final Label detailLabel;
    private final Button actionButton;
    final RecentFilesPane owner;

    @Override
    protected void updateItem(RecentFileEntry item, boolean empty) {
        // Text and graphic are cleared before the empty check, so a reused cell that becomes empty
        // shows nothing.
        super.updateItem(item, empty);
        this.setText(null);
        this.setGraphic(null);
        if (empty) {
            return;
        }
        // A null item in a non-empty row stands for the choose-file entry, not for a missing file.
        if (item == null) {
            this.showChooser();
        } else {
            this.showFileItem(item);
        }

        // The detail row is hidden when its text is null and also unmanaged, so the grid leaves no
        // blank space for it. For example, an entry with no last-opened time shows only a title
        // and a folder.
        this.detailLabel.setVisible(this.detailLabel.getText() != null);
        this.detailLabel.setManaged(this.detailLabel.isVisible());
        // The same button is attached again on every non-empty update, because the graphic was
        // cleared above.
        this.setGraphic(this.actionButton);
    }

    @Override
    protected boolean isItemChanged(RecentFileEntry oldItem, RecentFileEntry newItem) {
        // While the cell is empty, every item counts as changed, so updateItem runs even if the
        // old and new items are equal.
        return this.isEmpty() || super.isItemChanged(oldItem, newItem);
    }

    public FileItemCell(RecentFilesPane owner) {
        super();
        this.owner = owner;
        String[] styles = new String[]{"font-2xl", "title"};
        this.titleLabel = (Label) BoxLayouts.addStyleClasses(new Label(), styles);
        styles = new String[]{"text-gray", "font-large"};
        this.subtitleLabel = (Label) BoxLayouts.addStyleClasses(new Label(), styles);
        styles = new String[]{"text-muted"};
        this.detailLabel = (Label) BoxLayouts.addStyleClasses(new Label(), styles);
        this.actionButton = new Button();
        // A long parent path is cut in the middle, so both its start and its end stay visible.
        this.subtitleLabel.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
        GridPane grid = GridPaneHelper.setPadding(GridPaneHelper.setHgap(new GridPane(), 20), 0.0, 20.0);
        grid = GridPaneHelper.addCell(GridPaneHelper.addCell(GridPaneHelper.addCell(GridPaneHelper.addCell(grid, this.iconLabel, "0,0,0,2,c,c"), this.titleLabel, "1,0,l,c"), this.subtitleLabel, "1,1,l,c"), this.detailLabel, "1,2,l,c");
        this.actionButton.setGraphic(grid);
        // With no width limit and left alignment, the button fills the row and its grid sits at
        // the left.
        this.actionButton.setMaxWidth(Double.MAX_VALUE);
        this.actionButton.setAlignment(Pos.CENTER_LEFT);
        this.actionButton.getStyleClass().add("pro-feature");
        // A preferred width of zero lets the list decide the cell's width instead of the label
        // text.
        this.setPrefWidth(0.0);
    }

    private final void showFileItem(RecentFileEntry item) {
        this.titleLabel.setText(item.getName());
        this.subtitleLabel.setText(item.getFile().getParent());
        Label detail = this.detailLabel;
        // A null time gives a null detail text, and updateItem then hides the detail row.
        Long openedAt = item.getLastOpenedEpochMillis();
        String openedText;
        if (openedAt != null) {
            openedText = RecentFilesPane.formatOpenedAtFor(this.owner, openedAt);
        } else {
            openedText = null;
        }

        detail.setText(openedText);
        this.iconLabel.setGraphic(IconCache.INSTANCE.createIcon(item.getDbId(), 24.0D));
        // The cell may have shown the chooser before, so its style class is dropped here.
        this.actionButton.getStyleClass().remove("choose-file");
        // The handler is replaced on every update, so a click always reaches the item shown now.
        this.actionButton.setOnAction((event) -> {
            chooseFileItem(this.owner, item, event);
        });
    }

    private final void showChooser() {
        this.titleLabel.setText(this.owner.getLocalizer().localize("chooseFile.text"));
        this.subtitleLabel.setText(this.owner.getLocalizer().localize("chooseFile.description.text"));
        this.detailLabel.setText(this.owner.getLocalizer().localize("chooseFile.detail.text"));
        this.iconLabel.setGraphic(this.createIcon());
        // The contains check stops the class from being added again each time the cell is reused.
        if (!this.actionButton.getStyleClass().contains("choose-file")) {
            this.actionButton.getStyleClass().add("choose-file");
        }

        this.actionButton.setOnAction((event) -> {
            chooseFile(this.owner, event);
        });
    }

    private final Node createIcon() {
        Node icon = IconFactory.INSTANCE.chooseIcon().build(new String[0]);
        // The icon is sized through its font size, using the same 24-pixel size as the file icons.
        icon.setStyle("-fx-font-size: " + 24.0D + "px;");
        return icon;
    }

    private static final void chooseFileItem(RecentFilesPane owner, RecentFileEntry item, ActionEvent event) {
        owner.getOnOpenPath().invoke(item);
    }

    private static final void chooseFile(RecentFilesPane owner, ActionEvent event) {
        owner.getOnCreateNew().invoke();
    }
}
