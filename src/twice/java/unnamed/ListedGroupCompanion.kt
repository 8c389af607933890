/*
 * Returns ListedGroupSerializer from serializer(); the private constructor blocks instantiation
 * from outside.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedGroup
import kotlinx.serialization.KSerializer

public class ListedGroupCompanion private constructor() {
    public fun serializer(): KSerializer<ListedGroup> = ListedGroupSerializer
}
