/*
 * Exposes the CaptureNodeSerializer singleton, typed as a serializer of CaptureSubject.OfNode.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.KSerializer

public object CaptureNodeCompanion {
    public fun serializer(): KSerializer<CaptureSubject.OfNode> =
            (CaptureNodeSerializer as KSerializer<CaptureSubject.OfNode>)
}
