package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded when the type discriminator is "SUCCESS"; the only field is the auth id.
 */
@Serializable
@SerialName("SUCCESS")
data class SuccessAppAuthResponse(val authId: Long) : AppAuthResponse
