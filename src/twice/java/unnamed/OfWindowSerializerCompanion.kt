/*
 * Exposes the window serializer through a serializer() call that returns the shared object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas.OfWindow
import kotlinx.serialization.KSerializer

public class OfWindowCompanion internal constructor() {
    public fun serializer(): KSerializer<OfWindow> = OfWindowSerializer
}
