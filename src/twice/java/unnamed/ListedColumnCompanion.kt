/*
 * Returns ListedColumnSerializer from serializer(); the private constructor blocks instantiation
 * from outside.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedColumn

public class ListedColumnCompanion private constructor() {
    public fun serializer(): KSerializer<ListedColumn> = ListedColumnSerializer
}
