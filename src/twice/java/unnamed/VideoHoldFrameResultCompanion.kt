/*
 * Hands out VideoHoldFrameResultSerializer as the serializer of the hold tool's answer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameResult
import kotlinx.serialization.KSerializer

object VideoHoldFrameResultCompanion {
    fun serializer(): KSerializer<VideoHoldFrameResult> = VideoHoldFrameResultSerializer
}
