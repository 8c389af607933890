/*
 * Exposes request.addTo(diagram) as a two-argument function that returns the resulting Callout2.
 */
package unnamed

import com.alravia.dbschema.schema.Diagram

internal object CalloutAttacher : Function2<CalloutRequest, Diagram, Callout2> {

    override fun invoke(request: CalloutRequest, diagram: Diagram): Callout2 = request.addTo(diagram)
}
