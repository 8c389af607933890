/*
 * Returns the GestureInProgressSerializer object whenever a serializer for GestureInProgress is
 * requested.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.GestureInProgress
import kotlinx.serialization.KSerializer

object GestureInProgressCompanion {
    fun serializer(): KSerializer<GestureInProgress> {
        return GestureInProgressSerializer
    }
}
