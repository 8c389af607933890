/*
 * Table cell with a centered check box that shows and edits a grant's with-grant-option flag. Each
 * toggle writes the flag back to the grant currently in the cell and has the PermissionPlanDialog
 * save the plan.
 */
package unnamed;

import com.alravia.dbschema.schema.security.PrincipalGrant;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

final class GrantOptionCell extends TableCell {
    /**
     * Each cell has one check box that it reuses across rows. Its handler reads the cell's current
     * item when clicked, so it is wired only once, in the constructor.
     */
    private final CheckBox checkBox = new CheckBox();

    final PermissionPlanDialog owner;

    public GrantOptionCell(PermissionPlanDialog owner) {
        this.owner = owner;
        setAlignment(Pos.CENTER);
        this.checkBox.setOnAction((e) -> {
                    toggleGrantOption(this, owner, e);
                }
        );
    }

    protected void showGrantOption(PrincipalGrant grant, boolean empty) {
        super.updateItem(grant, empty);
        setGraphic(null);
        if (!empty && grant != null) {
            this.checkBox.setSelected(grant.getWithGrantOption());
            setGraphic(this.checkBox);
        }
    }

    private static final void toggleGrantOption(GrantOptionCell cell, PermissionPlanDialog owner, ActionEvent e) {
        PrincipalGrant item = (PrincipalGrant) cell.getItem();
        // A click on a cell that holds no item changes nothing and saves nothing.
        if (item != null) {
            item.setWithGrantOption(cell.checkBox.isSelected());
            owner.savePlan();
        }
    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showGrantOption((PrincipalGrant) obj, empty);
    }
}
