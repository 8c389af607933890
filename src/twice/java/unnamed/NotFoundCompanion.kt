/*
 * Hands out the NotFoundSerializer singleton for NotFound; the marker-taking constructor only
 * delegates to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class NotFoundCompanion private constructor() {
    fun serializer(): KSerializer<NotFound> {
        return NotFoundSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
