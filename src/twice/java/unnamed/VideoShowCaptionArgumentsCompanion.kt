/*
 * Its serializer() returns the single VideoShowCaptionArgumentsSerializer object, and only its own
 * module can construct it.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionArguments
import kotlinx.serialization.KSerializer

class VideoShowCaptionArgumentsCompanion internal constructor() {
    fun serializer(): KSerializer<VideoShowCaptionArguments> {
        return VideoShowCaptionArgumentsSerializer
    }
}
