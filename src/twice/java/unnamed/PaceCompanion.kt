/*
 * Gives Pace.default as the default pace and PaceSerializer as the KSerializer for Pace.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import kotlinx.serialization.KSerializer

class PaceCompanion internal constructor() {
    fun defaultPace(): Pace {
        return Pace.default
    }

    fun serializer(): KSerializer<Pace> {
        return( PaceSerializer)
    }

}
