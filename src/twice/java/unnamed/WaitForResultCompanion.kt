/*
 * Hands out the WaitForResultSerializer object. The marker-taking public constructor only
 * delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class WaitForResultCompanion private constructor() {
    public fun serializer(): KSerializer<WaitForResult> = WaitForResultSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
