/*
 * Hands out VideoHoverTargetArgumentsSerializer for VideoHoverTargetArguments, and returns the
 * same object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetArguments
import kotlinx.serialization.KSerializer

internal object VideoHoverTargetArgumentsCompanion {
  public fun serializer(): KSerializer<VideoHoverTargetArguments> = VideoHoverTargetArgumentsSerializer
}
