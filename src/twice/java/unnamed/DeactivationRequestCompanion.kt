/*
 * Supplies the hand-written DeactivationRequestSerializer as the DeactivationRequest serializer
 * through a standalone object.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationRequest
import kotlinx.serialization.KSerializer

object DeactivationRequestCompanion {
    fun serializer(): KSerializer<DeactivationRequest> = DeactivationRequestSerializer
}
