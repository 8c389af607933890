/*
 * Highlight value joining a shape to a target entity in a Direction2.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity

data class ShapeLine(
    val shape: Shape3,
    val target:    Entity,
    val direction: Direction2
) : Highlight
