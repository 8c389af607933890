/*
 * Gives VideoMoveCursorArgumentsSerializer as the serializer of VideoMoveCursorArguments, and
 * returns the same object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorArguments
import kotlinx.serialization.KSerializer

internal object VideoMoveCursorArgumentsCompanion {
  public fun serializer(): KSerializer<VideoMoveCursorArguments> = VideoMoveCursorArgumentsSerializer
}
