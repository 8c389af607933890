/*
 * Turns a request into a callout on a diagram: it is attached to a table when one is given,
 * otherwise it is a free callout that must carry text.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Diagram

class CalloutRequest(
    private val text: String?,
    val table: Entity?,
    private val kind: DoublePoint2,
    val commentChanged: Boolean
) {
    fun addTo(diagram: Diagram): Callout2 {
        return table?.let { table ->
            diagram.createCallout(table, kind)
                .also { callout ->
                    if (commentChanged) {
                        // Text may be null here and is still passed on.
                        callout.setComment(text)
                    }
                }
        } ?: diagram.createCallout(text ?: throw IllegalArgumentException("a free callout to add has no text"), kind)
    }

}
