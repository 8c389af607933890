/*
 * Gives NewCallout's companion the serializer object it should use.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.NewCallout
import kotlinx.serialization.KSerializer

public fun NewCallout.Companion.serializer(): KSerializer<NewCallout> {
    return NewCalloutSerializer
}
