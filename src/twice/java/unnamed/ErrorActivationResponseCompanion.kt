/*
 * Exposes the generated ErrorActivationResponse serializer through a standalone object, fetching
 * it again on each call.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse
import kotlinx.serialization.KSerializer

object ErrorActivationResponseCompanion {
    fun serializer(): KSerializer<ErrorActivationResponse> = ErrorActivationResponse.serializer()
}
