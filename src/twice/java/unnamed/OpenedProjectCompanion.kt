/*
 * Exposes the OpenedProject serializer singleton through serializer(); the marker constructor
 * ignores its argument and builds the same empty instance.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.OpenedProject
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class OpenedProjectCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<OpenedProject> = OpenedProjectSerializer
}
