package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LicenseEdition

/**
 * Decoded when the discriminator is "FLOATING"; it carries a loan id and a license edition.
 */
@Serializable
@SerialName("FLOATING")
data class FloatingLicenseResponse(val flsLoanId: Long, val edition: LicenseEdition) : GetLicenseResponse
