/*
 * Failed deactivation outcome, whose code can only be INVALID_SECURITY_CODE.
 */
package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDeactivationResponse(val errorCode: DeactivationErrorCode) : DeactivationResponse
