/*
 * Hands out VideoHoldFrameArgumentsSerializer as the serializer of the hold tool's arguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoldFrameArguments
import kotlinx.serialization.KSerializer

object VideoHoldFrameArgumentsCompanion {
    fun serializer(): KSerializer<VideoHoldFrameArguments> = VideoHoldFrameArgumentsSerializer
}
