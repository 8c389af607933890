/*
 * Gives access to GroupCreateResultSerializer via serializer(); the private constructor prevents
 * instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateResult
import kotlinx.serialization.KSerializer

class GroupCreateResultCompanion private constructor() {
    fun serializer(): KSerializer<GroupCreateResult> = GroupCreateResultSerializer
}
