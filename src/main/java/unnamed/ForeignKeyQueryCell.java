/*
 * Table cell that shows a virtual foreign key suggestion's query text, with the same query as its
 * tooltip.
 */
package unnamed;

import com.alravia.dbschema.schema.VirtualForeignKeySuggestion;

import javafx.scene.control.TableCell;

public final class ForeignKeyQueryCell extends TableCell {



    protected void showQuery(VirtualForeignKeySuggestion suggestion, boolean empty) {
        super.updateItem(suggestion, empty);
        if (suggestion != null && !empty) {
            setText(suggestion.getQuery());
            // The tooltip repeats the query, so text cut off by the column width can still be read
            // in full.
            setTooltip(Localizer2.createTooltip(suggestion.getQuery()));
        }
    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showQuery((VirtualForeignKeySuggestion) obj, empty);
    }
}
