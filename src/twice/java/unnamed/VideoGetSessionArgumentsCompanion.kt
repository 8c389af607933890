/*
 * Hands out VideoGetSessionArgumentsSerializer as the serializer of the tool's arguments, whose
 * descriptor has no elements.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionArguments
import kotlinx.serialization.KSerializer

object VideoGetSessionArgumentsCompanion
{
    fun serializer(): KSerializer<VideoGetSessionArguments> = VideoGetSessionArgumentsSerializer
}
