/*
 * Returns VideoHoverTargetResultSerializer as the serializer of VideoHoverTargetResult, and gives
 * the same object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetResult
import kotlinx.serialization.KSerializer

internal object VideoHoverTargetResultCompanion {
  public fun serializer(): KSerializer<VideoHoverTargetResult> = VideoHoverTargetResultSerializer
}
