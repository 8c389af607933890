/*
 * One suspended search step: an entity, its Span and its unread relations.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation

internal class DfsFrame(
    val entity: Entity,
    val node: Span,
    val edges: Iterator<Relation>
)
