/*
 * Returns the RenewalErrorCode serializer through a private helper, which calls
 * RenewalErrorCode.serializer() on each request.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.RenewalErrorCode
import kotlinx.serialization.KSerializer

object RenewalErrorCodeCompanion {
    fun serializer(): KSerializer<RenewalErrorCode> = lazySerializer()

    private fun lazySerializer(): KSerializer<RenewalErrorCode> {
        return RenewalErrorCode.serializer()
    }
}
