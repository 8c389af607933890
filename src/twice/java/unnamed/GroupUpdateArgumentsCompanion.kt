/*
 * Gives GroupUpdateArguments its serializer() entry point, which always returns the single
 * GroupUpdateArgumentsSerializer object; the marker constructor only delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class GroupUpdateArgumentsCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<GroupUpdateArguments> = GroupUpdateArgumentsSerializer
}
