/*
 * Hands out VideoMoveCursorResultSerializer as the serializer for the tool's VideoMoveCursorResult
 * values.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorResult
import kotlinx.serialization.KSerializer

object VideoMoveCursorResultCompanion {
    fun serializer(): KSerializer<VideoMoveCursorResult> {
        return VideoMoveCursorResultSerializer
    }
}
