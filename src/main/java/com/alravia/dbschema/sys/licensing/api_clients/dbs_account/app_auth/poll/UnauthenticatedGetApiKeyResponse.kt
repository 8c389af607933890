package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Decoded when the discriminator is "UNAUTHENTICATED"; there is one stateless instance. */
@Serializable
@SerialName("UNAUTHENTICATED")
data object UnauthenticatedGetApiKeyResponse : GetApiKeyResponse
