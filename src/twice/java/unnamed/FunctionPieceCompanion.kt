/*
 * Returns the shared FunctionPieceSerializer object as the serializer for FunctionPiece values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.FunctionPiece
import kotlinx.serialization.KSerializer

object FunctionPieceCompanion {
    fun serializer(): KSerializer<FunctionPiece> {
        return FunctionPieceSerializer
    }
}
