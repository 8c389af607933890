package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

/**
 * Decoding picks ErrorDeactivationResponse or SuccessDeactivationResponse.
 */
@Serializable
sealed interface DeactivationResponse
