/*
 * Its serializer() returns the single VideoShowCaptionResultSerializer object, and only its own
 * module can construct it.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionResult
import kotlinx.serialization.KSerializer

class VideoShowCaptionResultCompanion internal constructor() {
    fun serializer(): KSerializer<VideoShowCaptionResult> {
        return VideoShowCaptionResultSerializer
    }
}
