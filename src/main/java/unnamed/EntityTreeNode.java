/*
 * Browse model for an entity whose parent unit is taken from the owning diagram pane rather than
 * from the entity.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.TreeUnit;

public final class EntityTreeNode extends BrowseModel {
    final DiagramPane owner;

    public @Override TreeUnit getParent() {
        return (TreeUnit) owner.getParentUnit();
    }

    EntityTreeNode(Entity entity, DiagramPane tab) {
        super(entity);
        owner = tab;
    }
}
