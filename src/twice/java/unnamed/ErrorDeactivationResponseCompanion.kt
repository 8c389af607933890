/*
 * Exposes the generated ErrorDeactivationResponse serializer through a standalone object, fetching
 * it again on each call.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorDeactivationResponse
import kotlinx.serialization.KSerializer

object ErrorDeactivationResponseCompanion {
    fun serializer(): KSerializer<ErrorDeactivationResponse> = ErrorDeactivationResponse.serializer()
}
