package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

/**
 * Decoding picks ErrorActivationResponse or SuccessActivationResponse.
 */
@Serializable
sealed interface ActivationResponse
