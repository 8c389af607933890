/*
 * Returns ActivationRequestSerializer as the KSerializer for ActivationRequest through a
 * serializer() factory.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationRequest
import kotlinx.serialization.KSerializer

object ActivationRequestCompanion {
    public fun serializer(): KSerializer<ActivationRequest> =
        ActivationRequestSerializer
}
