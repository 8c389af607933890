/*
 * Exposes the rectangle serializer through a companion-style serializer() call, returning the
 * single shared object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas.OfRectangle
import kotlinx.serialization.KSerializer

public class OfRectangleCompanion internal constructor() {
    public fun serializer(): KSerializer<OfRectangle> = OfRectangleSerializer
}
