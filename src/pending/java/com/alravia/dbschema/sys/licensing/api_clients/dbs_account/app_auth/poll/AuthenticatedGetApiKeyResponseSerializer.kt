package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The poll response once authenticated, serialized as `AUTHENTICATED` with its one field `apiKey`. */
@Serializable
@SerialName("AUTHENTICATED")
internal data class AuthenticatedGetApiKeyResponse(
    val apiKey: String
)
