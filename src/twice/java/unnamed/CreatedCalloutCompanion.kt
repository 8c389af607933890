/*
 * Gives CreatedCallout's companion the serializer object it should use.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CreatedCallout
import kotlinx.serialization.KSerializer

public fun CreatedCallout.Companion.serializer(): KSerializer<CreatedCallout> {
    return CreatedCalloutSerializer
}
