package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange

import kotlinx.serialization.Serializable

/**
 * The full set of license outcomes, one success type each for floating and regular plus three
 * error singletons.
 */
@Serializable
sealed interface GetLicenseResponse
