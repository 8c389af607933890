/*
 * List cell that shows an entity's schema-qualified name and, when the entity is also an abstract
 * unit, its icon as the graphic.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Entity;

import javafx.scene.control.ListCell;

public final class EntityCell extends ListCell {
    protected void updateCellItem(Entity entity, boolean z) {
        super.updateItem(entity, z);
        setText(null);
        setGraphic(null);
        // Clearing first and returning here keeps empty or reused cells from showing a stale name
        // or icon.
        if (entity == null || z) {
            return;
        }
        setText(entity.getNameWithSchemaName());
        if (entity instanceof AbstractUnit) {
            setGraphic(((AbstractUnit) entity).getIcon().createNode());
        }
    }

    @Override // javafx.scene.control.Cell
    public void updateItem(Object obj, boolean z) {
        updateCellItem((Entity) obj, z);
    }
}
