/*
 * GetLicenseResponse variant carrying the license key text, identified by the serial name REGULAR.
 */
package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("REGULAR")
data class RegularLicenseResponse(val licenseKeyText:String):GetLicenseResponse
