package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

/**
 * There is one stateless instance, and the object serializer always decodes to it.
 */
@Serializable
data object SuccessDeactivationResponse : DeactivationResponse
