/*
 * GetApiKeyResponse variant carrying the API key, identified by the serial name AUTHENTICATED.
 */
package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AUTHENTICATED")
data class AuthenticatedGetApiKeyResponse(
    val apiKey:String,
):GetApiKeyResponse
