/*
 * Hands out the shared CreatedGroupSerializer object as the serializer for CreatedGroup.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.CreatedGroup
import kotlinx.serialization.KSerializer

object CreatedGroupCompanion {
    fun serializer(): KSerializer<CreatedGroup> = CreatedGroupSerializer
}
