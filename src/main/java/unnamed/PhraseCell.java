/*
 * Tree-table cell that labels each Selectable row by its runtime type. The untyped updateItem
 * override casts the item to Selectable and hands it to renderItem. renderItem calls the
 * superclass update first, so the cell's empty and item state stay correct.
 */
package unnamed;

import javafx.scene.control.TreeTableCell;

/**
 * Shows the kind of each node in the phrase tree as text; phrases and sentences are bold.
 */
public final class PhraseCell extends TreeTableCell {
    PhraseCell() {}

    protected void renderItem(Selectable item, boolean empty) {
        super.updateItem(item, empty);

        // Text is cleared before each render because cells are reused. A row whose type matches
        // none of the three cases is left blank.
        setText(null);
        if (item != null) {
            Selectable selectable = item;
            if (selectable instanceof Clause) {
                setText("Phrase");
            } else if (selectable instanceof BracketGroup) {
                setText("Sentence");
            } else if (selectable instanceof PatternWord) {
                setText(String.valueOf(((PatternWord) item).getTag()));
            }
            // Bold applies only to the two grouping types. Any other item resets the style to
            // null, so a reused cell drops the bold from a previous row.
            if ((item instanceof BracketGroup) || (item instanceof Clause)) {
                setStyle("-fx-font-weight:bold");
            } else {
                setStyle(null);
            }
        }
    }

    @Override
    public void updateItem(Object item, boolean empty) { renderItem((Selectable) item, empty); }
}
