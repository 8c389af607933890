/*
 * Hands out the TimeoutSerializer singleton for Timeout; the marker-taking constructor only
 * delegates to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.Timeout
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class TimeoutCompanion private constructor() {
    fun serializer(): KSerializer<Timeout> {
        return TimeoutSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
