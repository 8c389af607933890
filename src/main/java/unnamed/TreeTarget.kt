/*
 * Result of TargetResolver2.resolve: located unit, resolved target and normalized title.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

class TreeTarget(
    val unit: TreeUnit,
    val model: DiagramPane2,
    val title: String
)
