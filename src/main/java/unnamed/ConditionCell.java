/*
 * Renders the name column of a tree table of checks, with a name label and a gray detail label
 * side by side in one graphic box. Folder rows get a bold name and a folder icon. Check rows get a
 * check icon, their detail text, an optional tooltip, and a name that turns gray while the check
 * is disabled or unavailable. The cell listens to the shown row's enabled property so the color
 * follows toggles, and it rewires that listener on every updateItem call because the table reuses
 * the cell for other rows.
 */
package unnamed;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeTableCell;
import javafx.scene.layout.HBox;

import kotlin.NoWhenBranchMatchedException;

final class ConditionCell extends TreeTableCell<CheckTreeRow, CheckTreeRow> {
    private final Label nameLabel;
    private final Label detailLabel;
    private final HBox box;
    /**
     * Kept as one instance so the exact listener added in updateCell can be removed later. A new
     * lambda would not match, and the old row would keep recoloring this cell.
     */
    private final ChangeListener<Boolean> listener;
    /**
     * The enabled property currently listened to. It is null when the cell shows a folder, an
     * empty row or nothing.
     */
    private BooleanProperty property;
    final ModelChecksTab owner;

    public ConditionCell(ModelChecksTab modelChecksTab) {
        super();
        this.owner = modelChecksTab;

        this.nameLabel = new Label();
        this.detailLabel = new Label();
        Label label = this.nameLabel;
        Label detail = this.detailLabel;
        HBox h = BoxLayouts.spaceHBox(new HBox(new Node[]{label, detail}));
        this.box = h;
        this.listener = (observable, oldValue, newValue) -> onValueChanged(this, observable, oldValue, newValue);
        // Only the graphic box is shown, so any text set on the cell itself stays hidden.
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        this.detailLabel.getStyleClass().add("text-gray");
        this.box.setAlignment(Pos.CENTER_LEFT);
    }

    protected void updateCell(CheckTreeRow item, boolean empty) {
        super.updateItem(item, empty);
        // Detach from the previous row first, since the cell is reused and a toggle on that row
        // must not recolor whatever row is shown now.
        BooleanProperty previous = this.property;
        if (previous != null) {
            previous.removeListener(this.listener);
        }

        this.property = null;
        this.setGraphic((Node)null);
        this.setTooltip((Tooltip)null);
        // Each update starts from a neutral state, so bold, gray, icons, tooltip and detail from
        // an earlier row never carry over.
        this.nameLabel.getStyleClass().removeAll(new String[]{"font-bold", "text-gray"});
        this.nameLabel.setGraphic((Node)null);
        this.detailLabel.setText((String)null);
        if (item != null && !empty) {
            this.nameLabel.setText(item.getDisplayName());
            this.setGraphic((Node)this.box);
            CheckTreeRow row = item;
            if (row instanceof FolderLabel) {
                this.nameLabel.getStyleClass().add("font-bold");
                this.nameLabel.setGraphic(IconFactory.INSTANCE.folderIcon().icon(new String[0]));
            } else {
                // Rows must be either a FolderLabel or a CheckRow; any other subtype throws
                // NoWhenBranchMatchedException.
                if (!(row instanceof CheckRow)) {
                    throw new NoWhenBranchMatchedException();
                }

                this.nameLabel.setGraphic(IconFactory.INSTANCE.checkIcon().icon(new String[0]));
                this.detailLabel.setText(((CheckRow)item).getDetail());
                String label = ObjectLabels.getLabel(((CheckRow)item).getCheck());
                if (label != null) {
                    this.setTooltip(new Tooltip(label));
                }

                ((CheckRow)item).enabledProperty().addListener(this.listener);
                this.property = ((CheckRow)item).enabledProperty();
                // Applies the starting color, because the listener fires only on later changes.
                this.updateTextColor(item);
            }
        }
    }

    private final void updateTextColor(CheckTreeRow row) {
        boolean include;
        // Gray applies only to a check that is disabled or not available, and folders are never
        // gray. For example, a row that is enabled but unavailable still turns gray.
        if (row instanceof CheckRow && (!((CheckRow)row).enabledProperty().getValue() || !((CheckRow)row).isAvailable())) {
            include = true;
        } else {
            include = false;
        }

        // Style class lists accept duplicates, so the class is added only when it is missing;
        // remove drops one occurrence.
        if (include && !this.nameLabel.getStyleClass().contains("text-gray")) {
            this.nameLabel.getStyleClass().add("text-gray");
        } else if (!include) {
            this.nameLabel.getStyleClass().remove("text-gray");
        }

    }

    /**
     * Ignores the old and new values and rereads the cell's current item, so the color reflects
     * the row the cell shows at that moment.
     */
    private static final void onValueChanged(ConditionCell cell, ObservableValue observable, Boolean oldValue, Boolean newValue) {
        cell.updateTextColor((CheckTreeRow)cell.getItem());
    }

    @Override
    public void updateItem(CheckTreeRow item, boolean empty) {
        this.updateCell(item, empty);
    }
}
