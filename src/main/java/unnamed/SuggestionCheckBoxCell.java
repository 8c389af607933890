/*
 * Table cell with a centered check box tied to a virtual foreign key suggestion's selected flag.
 * Toggling the box writes the flag to the suggestion and then has the dialog's Rx refresh its
 * flags.
 */
package unnamed;

import com.alravia.dbschema.schema.VirtualForeignKeySuggestion;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

public final class SuggestionCheckBoxCell extends TableCell {
    private final CheckBox checkBox = new CheckBox();
    final VirtualForeignKeyDialog owner;

    SuggestionCheckBoxCell(VirtualForeignKeyDialog owner) {
        this.owner = owner;
    }

    protected void showCheckBox(VirtualForeignKeySuggestion suggestion, boolean empty) {
        super.updateItem(suggestion, empty);
        setText(null);
        setGraphic(null);
        setAlignment(Pos.CENTER);
        if (empty == false && suggestion != null) {
            setGraphic(this.checkBox);
            this.checkBox.setSelected(suggestion.isSelected());
            // The handler is replaced on every update so that it captures the suggestion now
            // shown. A reused cell therefore never toggles the row it showed earlier.
            this.checkBox.setOnAction((e) -> {
                toggleSelection(suggestion, this, this.owner, e);
            });
        }
    }

    private static final void toggleSelection(VirtualForeignKeySuggestion suggestion, SuggestionCheckBoxCell cell, VirtualForeignKeyDialog owner, ActionEvent e) {
        suggestion.setSelected(cell.checkBox.isSelected());
        // The refresh runs after the flag is written, so it sees the new selection.
        owner.getRx().refreshFlags();
    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showCheckBox((VirtualForeignKeySuggestion) obj, empty);
    }
}
