/*
 * List cell that names an entity with or without its schema, following the owner's show-schema
 * check box at the time the cell updates.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Entity;

import javafx.scene.control.ListCell;

final class EntityListCell extends ListCell {
    final EntityFilterHost owner;

    public EntityListCell(EntityFilterHost entityFilterHost) {
        this.owner = entityFilterHost;
    }

    protected void updateCellItem(Entity entity, boolean z) {
        super.updateItem(entity, z);
        setText(null);
        if (z || entity == null) {
            return;
        }
        EntityFilterHost entityFilterHost = this.owner;
        // The check box is read only here, so toggling it changes nothing shown until the cells
        // are updated again.
        setText(EntityFilterHost.getShowSchemaCheckBox(entityFilterHost).isSelected() ? entity.getNameWithSchemaName() : entity.getName());
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((Entity) obj, z);
    }
}
