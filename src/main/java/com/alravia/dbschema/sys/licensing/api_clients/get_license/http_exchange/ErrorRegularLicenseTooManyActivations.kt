package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Decoded when the discriminator is "ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS"; there is one stateless instance. */
@Serializable
@SerialName("ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS")
data object ErrorRegularLicenseTooManyActivations : GetLicenseResponse
