/*
 * Returns the shared ToolCallPieceSerializer object as the serializer for ToolCallPiece values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.ToolCallPiece
import kotlinx.serialization.KSerializer

object ToolCallPieceCompanion {
    fun serializer(): KSerializer<ToolCallPiece> {
        return ToolCallPieceSerializer
    }
}
