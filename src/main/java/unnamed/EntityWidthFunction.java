/*
 * Single-method interface returning a width for an entity, given an integer shiftDown argument.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Entity;

public interface EntityWidthFunction {
    double of(Entity entity, int shiftDown);
}
