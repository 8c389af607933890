/*
 * Returns the serializer of ErrorRenewalResponse so callers can obtain it through this object.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.ErrorRenewalResponse
import kotlinx.serialization.KSerializer

object ErrorRenewalResponseCompanion {
    fun serializer(): KSerializer<ErrorRenewalResponse> = ErrorRenewalResponse.serializer()
}
