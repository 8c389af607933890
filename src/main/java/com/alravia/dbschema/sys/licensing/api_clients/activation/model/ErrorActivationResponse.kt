/*
 * Failed activation outcome; the activation dialog shows the text keyed "activationError." plus
 * the code's name.
 */
package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorActivationResponse(val errorCode: ActivationErrorCode) : ActivationResponse
