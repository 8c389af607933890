package com.alravia.dbschema.sys.licensing.api_clients.renewal.model

import kotlinx.serialization.Serializable

/**
 * Values decode by constant name, so renaming a constant breaks wire compatibility.
 */
@Serializable
enum class RenewalErrorCode {
    LICENSE_KEY_NOT_FOUND,
    INVALID_SECURITY_CODE,
}
