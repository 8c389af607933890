/*
 * Exposes RegularLicenseResponseSerializer through a serializer() function typed as
 * KSerializer<RegularLicenseResponse>.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.RegularLicenseResponse
import kotlinx.serialization.KSerializer

object RegularLicenseResponseSerializerCompanion {
    fun serializer(): KSerializer<RegularLicenseResponse> = RegularLicenseResponseSerializer
}
