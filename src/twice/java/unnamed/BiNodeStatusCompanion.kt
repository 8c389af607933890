/*
 * serializer() returns the single BiNodeStatusSerializer object, typed as a KSerializer of
 * BiNodeStatus.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiNodeStatus
import kotlinx.serialization.KSerializer

public object BiNodeStatusCompanion {
    public fun serializer(): KSerializer<BiNodeStatus> = BiNodeStatusSerializer
}
