/*
 * Table cell for a grant's target: the object name as text, plus a label styled "badge" that names
 * the object type.
 */
package unnamed;

import com.alravia.dbschema.schema.security.PrincipalGrant;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;

final class GrantObjectCell extends TableCell {
    final PermissionPlanDialog owner;

    public GrantObjectCell(PermissionPlanDialog owner) {
        this.owner = owner;
    }


    protected void showGrant(PrincipalGrant grant, boolean empty) {
        super.updateItem(grant, empty);
        // Text and graphic are cleared first, so an empty or reused row shows nothing stale.
        this.setText(null);
        this.setGraphic(null);
        if (!empty && grant != null) {
            this.setText(grant.getOn());
            // The badge shows the enum constant name of the object type exactly as declared.
            this.setGraphic(BoxLayouts.addStyleClasses((Node) new Label(grant.getObjectType().name()), new String[]{"badge"}));
        }
    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showGrant((PrincipalGrant) obj, empty);
    }
}
