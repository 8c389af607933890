/*
 * Exposes the generated DeactivationErrorCode serializer through a standalone object, fetching it
 * again on each call.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationErrorCode
import kotlinx.serialization.KSerializer

object DeactivationErrorCodeCompanion {
    fun serializer(): KSerializer<DeactivationErrorCode> {
        return DeactivationErrorCode.serializer()
    }
}
