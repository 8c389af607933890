/*
 * Hands out the SessionActiveSerializer singleton for SessionActive; the marker-taking constructor
 * only delegates to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.SessionActive
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class SessionActiveCompanion private constructor() {
    fun serializer(): KSerializer<SessionActive> {
        return SessionActiveSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
