/*
 * Shows a database principal as one row: its icon, its bold name, and a muted count of its grants,
 * with the count text taken from the owning dialog's resources.
 */
package unnamed;

import com.alravia.dbschema.schema.security.DbPrincipal;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.OverrunStyle;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

final class DbPrincipalListCell extends ListCell<DbPrincipal> {

    final PermissionPlanDialog owner;

    public DbPrincipalListCell(PermissionPlanDialog permissionPlanDialog) {
        super();
        this.owner = permissionPlanDialog;
    }

    protected void updateCell(DbPrincipal dbPrincipal, boolean z) {
        super.updateItem(dbPrincipal, z);
        setText(null);
        setGraphic(null);
        if (!z && dbPrincipal != null) {
            // The grant count is passed as the argument, so a principal with 3 grants fills
            // "grantCount.text" with "3".
            String grantCount = this.owner.getRx().getString("grantCount.text", String.valueOf(dbPrincipal.getGrants().size()));
            Label label = (Label) BoxLayouts.addStyleClasses(new Label(dbPrincipal.getName()), "font-bold");
            label.setTextOverrun(OverrunStyle.ELLIPSIS);
            HBox.setHgrow(label, Priority.ALWAYS);
            Pane pane = (Pane) BoxLayouts.addChildren(BoxLayouts.alignHBox(BoxLayouts.padded(new HBox()), Pos.CENTER_LEFT), new Node[]{dbPrincipal.getIcon().createNode(), label, BoxLayouts.addStyleClasses(new Label(grantCount), new String[]{"text-muted", "font-sm"})});
            // A zero minimum width lets the row shrink below its content, so the growing name
            // label is cut off with an ellipsis instead of widening the list.
            pane.setMinWidth(0.0d);
            setGraphic(pane);
        }
    }

    /**
     * An empty cell always reports the item as changed, so the update runs even when the old and
     * new items are equal.
     */
    public boolean isItemChanged(DbPrincipal principal, DbPrincipal principal2) {
        return isEmpty() || super.isItemChanged(principal, principal2);
    }

    public void updateItem(DbPrincipal item, boolean empty){
        updateCell(item,empty);
    };
}
