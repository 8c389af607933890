/*
 * Exposes GroupCreateArgumentsSerializer through serializer(); the private constructor keeps
 * outside code from creating instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateArguments
import kotlinx.serialization.KSerializer

class GroupCreateArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<GroupCreateArguments> = GroupCreateArgumentsSerializer
}
