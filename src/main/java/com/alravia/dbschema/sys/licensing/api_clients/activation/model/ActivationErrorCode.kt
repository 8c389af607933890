package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

/**
 * The enum constant names are the serial values, so renaming a constant changes what is accepted
 * from and written to the wire.
 */
@Serializable
enum class ActivationErrorCode {
    LICENSE_KEY_NOT_FOUND,
    LICENSE_KEY_SIGNATURE_NOT_FOUND,
    TOO_MANY_ACTIVATIONS,
    INVALID_SECURITY_CODE,
}
