package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Group

/** How a found «Depictable» is named in a tool response. */
internal fun tableLabel(depict: Depict): String = "table ${qualifiedName(depict.entity)}"

internal fun groupLabel(group: Group): String = "group ${group.name}"

/**
 * A callout with no text gets the label "callout " with an empty name.
 */
internal fun calloutLabel(callout: Callout2): String = "callout ${callout.comment.firstLine()}"

internal fun shapeLabel(shape: Shape3): String = "shape ${shape.comment.firstLine()}"

/** The first line of the text; empty for no text. */
internal fun String?.firstLine(): String = (this ?: "").lineSequence().first()
