/*
 * Pairs a table entity with its comment before callouts change it.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity

internal class EntityCommentSnapshot(val entity: Entity, val comment: String?)
