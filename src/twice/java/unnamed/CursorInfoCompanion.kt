/*
 * Hands out CursorInfoSerializer as the serializer for CursorInfo values.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorInfo
import kotlinx.serialization.KSerializer

object CursorInfoCompanion {
    fun serializer(): KSerializer<CursorInfo> {
        return CursorInfoSerializer
    }
}
