/*
 * Exposes the stop-session result serializer through a serializer() call that returns the shared
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionResult
import kotlinx.serialization.KSerializer

public class VideoStopSessionResultCompanion internal constructor() {
    public fun serializer(): KSerializer<VideoStopSessionResult> = VideoStopSessionResultSerializer
}
