/*
 * Adds serializer() to GroupDeleteArguments' companion, returning the
 * GroupDeleteArgumentsSerializer object declared alongside.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteArguments
import kotlinx.serialization.KSerializer

public fun GroupDeleteArguments.Companion.serializer(): KSerializer<GroupDeleteArguments> = GroupDeleteArgumentsSerializer
