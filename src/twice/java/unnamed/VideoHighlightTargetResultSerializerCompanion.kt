/*
 * Hands out the shared VideoHighlightTargetResultSerializer object as the result's serializer,
 * with no new instance per call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetResult

import kotlinx.serialization.KSerializer

object VideoHighlightTargetResultSerializerCompanion {
    fun serializer(): KSerializer<VideoHighlightTargetResult> = VideoHighlightTargetResultSerializer
}
