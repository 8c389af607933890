/*
 * Shows a DiagramScope in a JavaFX list as its label text.
 */
package unnamed;

import javafx.scene.control.ListCell;

public final class DiagramScopeCell extends ListCell {


    protected void showScope(DiagramScope scope, boolean empty) {
        super.updateItem(scope, empty);
        // Text is cleared first, so a reused cell that is now empty keeps nothing from the scope
        // it showed before.
        this.setText((String)null);
        if (scope != null && !empty) {
            this.setText(scope.getLabel());
        }

    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showScope((DiagramScope)obj, empty);
    }
}
