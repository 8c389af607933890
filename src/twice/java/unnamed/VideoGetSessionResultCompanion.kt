/*
 * Hands out VideoGetSessionResultSerializer as the serializer of the session snapshot answer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionResult
import kotlinx.serialization.KSerializer

object VideoGetSessionResultCompanion
{
    fun serializer(): KSerializer<VideoGetSessionResult> = VideoGetSessionResultSerializer
}
