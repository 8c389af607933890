/*
 * Returns the shared ListedCalloutSerializer object as the serializer for ListedCallout.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedCallout
import kotlinx.serialization.KSerializer

object ListedCalloutCompanion {
    fun serializer(): KSerializer<ListedCallout> {
        return ListedCalloutSerializer
    }
}
