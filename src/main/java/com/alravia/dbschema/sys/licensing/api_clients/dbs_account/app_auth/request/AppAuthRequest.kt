/*
 * Serializable request body carrying only the email address for app authentication.
 */
package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request

import kotlinx.serialization.Serializable

@Serializable
data class AppAuthRequest(
    val email:String,
)
