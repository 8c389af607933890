package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Decoded when the discriminator is "ERROR_FLS_FULL"; there is one stateless instance. */
@Serializable
@SerialName("ERROR_FLS_FULL")
data object ErrorFlsFullResponse : GetLicenseResponse
