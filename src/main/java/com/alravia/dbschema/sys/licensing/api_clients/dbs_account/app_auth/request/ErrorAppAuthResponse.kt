/*
 * AppAuthResponse variant carrying an error message, identified by the serial name ERROR.
 */
package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ERROR")
data class ErrorAppAuthResponse(
    val message:String,
):AppAuthResponse
