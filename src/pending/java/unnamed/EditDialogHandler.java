/*
 * Handles mouse clicks on an editor's table: a double click opens an edit dialog for the selected
 * row, and a confirmed result commits the edit and refreshes the table.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import kotlin.Unit;

/**
 * Opens the edit dialog when the user double-clicks an item.
 */
final class EditDialogHandler implements EventHandler<MouseEvent> {
    final ItemEditorPane editor;

    EditDialogHandler(ItemEditorPane editor) {
        this.editor = editor;
    }

    /**
     * Single clicks do nothing; the dialog's owner window comes from the editor's scene, and the
     * selected row is cast to ColumnTypeEdit.
     */
    public final void onEditRequested(MouseEvent event) {
        if (event.getClickCount() == 2) {
            new EditItemDialog(
                    ControlUtilsKt.findScene(editor).getWindow(),
                    ItemEditorPane.getEditorItems(editor),
                    (ColumnTypeEdit) ItemEditorPane.getTable(editor).getSelectionModel().getSelectedItem()).showDialog().ifPresent(value -> refreshAfterEdit(editor, (ColumnTypeEdit) value));
        }
    }

    /**
     * Returns Unit to fit the Kotlin-style callback; commits the edit first, then refreshes so the
     * table redraws its rows.
     */
    private static Unit refreshAfterEdit(final ItemEditorPane editor, final ColumnTypeEdit value) {
        ItemEditorPane.commitEdit(editor);
        ItemEditorPane.getTable(editor).refresh();
        return Unit.INSTANCE;
    }

    @Override
    public void handle(MouseEvent event) {
        onEditRequested(event);
    }
}
