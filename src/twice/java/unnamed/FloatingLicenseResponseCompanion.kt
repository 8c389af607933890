/*
 * Exposes FloatingLicenseResponse's serializer from an instance by delegating to
 * FloatingLicenseResponse.serializer().
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.FloatingLicenseResponse

import kotlinx.serialization.KSerializer

class FloatingLicenseResponseCompanion {

    fun serializer(): KSerializer<FloatingLicenseResponse> {
        return FloatingLicenseResponse.serializer()
    }
}
