package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

@Serializable
enum class DeactivationErrorCode {
    /**
     * INVALID_SECURITY_CODE is the only deactivation error, and any other code in input cannot be
     * decoded into this enum.
     */
    INVALID_SECURITY_CODE,
}
