/*
 * Adds serializer() to GroupDeleteResult's companion, returning the GroupDeleteResultSerializer
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteResult
import kotlinx.serialization.KSerializer

public fun GroupDeleteResult.Companion.serializer(): KSerializer<GroupDeleteResult> = GroupDeleteResultSerializer
