/*
 * Exposes the ScreenRegionSerializer singleton typed as a serializer of
 * CaptureSubject.OfScreenRegion.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.KSerializer

public object ScreenRegionCompanion {
    public fun serializer(): KSerializer<CaptureSubject.OfScreenRegion> =
            (ScreenRegionSerializer as KSerializer<CaptureSubject.OfScreenRegion>)
}
