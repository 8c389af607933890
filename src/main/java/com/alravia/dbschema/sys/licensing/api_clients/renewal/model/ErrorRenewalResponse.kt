package com.alravia.dbschema.sys.licensing.api_clients.renewal.model

import kotlinx.serialization.Serializable

/**
 * Not part of a sealed hierarchy, so it is decoded directly with no type discriminator.
 */
@Serializable
data class ErrorRenewalResponse(val errorCode: RenewalErrorCode)
