/*
 * Hands out the WaitForArgumentsSerializer object. The marker-taking public constructor only
 * delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class WaitForArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<WaitForArguments> = WaitForArgumentsSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
