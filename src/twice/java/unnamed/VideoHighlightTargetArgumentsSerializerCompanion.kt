/*
 * Hands out the shared VideoHighlightTargetArgumentsSerializer object as the arguments'
 * serializer, with no new instance per call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetArguments

import kotlinx.serialization.KSerializer

object VideoHighlightTargetArgumentsSerializerCompanion {
    fun serializer(): KSerializer<VideoHighlightTargetArguments> = VideoHighlightTargetArgumentsSerializer
}
