/*
 * Hands out PaceChangeSerializer as the KSerializer for PaceChange, the same object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import kotlinx.serialization.KSerializer

class PaceChangeCompanion internal constructor() {
    fun serializer(): KSerializer<PaceChange> {
        return( PaceChangeSerializer)
    }

}
