/*
 * Table cell that edits a string through an editable combo box whose choices are rebuilt each time
 * the list opens. The choices come from names collected off the owner's unit plus names listed for
 * its scope. An action event from the combo box commits its value, and cancelling restores the
 * plain text. Values missing from the owner's known names are shown gray.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;

public final class EditableComboCell extends TableCell {
    /**
     * A single combo box per cell, reused across edits and rows.
     */
    private final ComboBox combo = new ComboBox();
    final CompletionHost owner;

    public EditableComboCell(CompletionHost completionHost) {
        this.owner = completionHost;
        this.combo.setPrefWidth(Double.MAX_VALUE);
        this.combo.setEditable(true);
        ComboBox comboBox = this.combo;
        CompletionHost completionHost2 = this.owner;
        comboBox.setOnShowing(event -> fillItems(this, completionHost2, (Event) event));
        this.combo.setOnAction(event -> commitSelection(this, (ActionEvent) event));
    }

    @Override
    public void startEdit() {
        if (isEmpty()) {
            return;
        }
        super.startEdit();
        setText(null);
        // The combo box starts from the table row's item, not from this cell's own item.
        this.combo.setValue(getTableRow().getItem());
        setGraphic(this.combo);
        // Focus and select-all are deferred until after the combo box has been placed in the cell.
        Platform.runLater(() -> {
            focusEditor(this);
        });
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        setText((String) getItem());
        setGraphic(null);
    }

    protected void updateCellItem(String str, boolean z) {
        super.updateItem(str, z);
        setGraphic(null);
        // The gray class is removed before any early return, so empty or reused cells never keep
        // it.
        getStyleClass().remove("text-gray");
        if (z || str == null) {
            return;
        }
        setText(str);
        // Known names keep normal styling; only strings missing from the owner's known-names map
        // get the gray class.
        if (CompletionHost.getKnownNames(this.owner).containsKey(str)) {
            return;
        }
        getStyleClass().add("text-gray");
    }

    private static final void fillItems(EditableComboCell editableComboCell, CompletionHost completionHost, Event event) {
        editableComboCell.combo.getItems().clear();
        // A linked set drops duplicate names and keeps first-seen order, with unit names before
        // scope names.
        Set linkedHashSet = new LinkedHashSet<>();
        CompletionHost.collectUnitNames(completionHost, (TreeUnit) CompletionHost.getUnitSource(completionHost).getUnit(), linkedHashSet);
        linkedHashSet.addAll((Collection) CompletionHost.listScopeNames(completionHost, CompletionHost.getScope(completionHost)));
        editableComboCell.combo.getItems().addAll((Collection) linkedHashSet);
    }

    private static final void commitSelection(EditableComboCell editableComboCell, ActionEvent actionEvent) {
        editableComboCell.commitEdit(editableComboCell.combo.getValue());
    }

    private static final void focusEditor(EditableComboCell editableComboCell) {
        editableComboCell.combo.getEditor().requestFocus();
        editableComboCell.combo.getEditor().selectAll();
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((String) obj, z);
    }
}
