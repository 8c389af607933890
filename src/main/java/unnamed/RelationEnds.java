/*
 * Resolves a relation's endpoints and virtual flag so callers need not check its type: for a
 * RelationLine it reads the start and end entities and isControl, and for any other Relation it
 * uses getEntity and getTargetEntity and reports not virtual.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.Relation;

public final class RelationEnds {

    private static final Entity resolveSource(Relation relation) {
        return relation instanceof RelationLine ? ((RelationLine)relation).getStartEntity() : relation.getEntity();
    }

    private static final Entity resolveTarget(Relation relation) {
        return relation instanceof RelationLine ? ((RelationLine)relation).getEndEntity() : relation.getTargetEntity();
    }

    private static final boolean resolveVirtual(Relation relation) {
        return relation instanceof RelationLine && ((RelationLine)relation).isControl();
    }

    /**
     * The public accessors forward straight to the private resolvers.
     */
    public static final Entity getSourceEntity(Relation relation) {
        return resolveSource(relation);
    }

    public static final Entity getTargetEntity(Relation relation) {
        return resolveTarget(relation);
    }

    public static final boolean isVirtual(Relation relation) {
        return resolveVirtual(relation);
    }
}
