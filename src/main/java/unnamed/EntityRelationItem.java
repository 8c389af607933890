/*
 * Pairs an entity with an optional relation for display as text.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.Relation;

public final class EntityRelationItem {
    private final Entity entity;
    private final Relation relation;

    public EntityRelationItem(Entity entity, Relation relation) {
        this.entity = entity;
        this.relation = relation;
    }

    public final Entity getEntity() {
        return this.entity;
    }

    @Override
    public String toString() {
        // With an entity name N and a relation named R, the text is "N (R)". Without a relation it
        // is just N. A null entity gives "Selection", whatever the relation.
        return this.entity != null ? this.entity.getNameWithSchemaName() + (this.relation != null ? " (" + this.relation.getName() + ")" : "") : "Selection";
    }
}
