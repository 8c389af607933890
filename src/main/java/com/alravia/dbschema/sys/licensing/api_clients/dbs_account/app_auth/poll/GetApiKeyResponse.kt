package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll

import kotlinx.serialization.Serializable

/**
 * Subtypes are told apart by serial name, for example "UNAUTHENTICATED" for the unauthenticated
 * case.
 */
@Serializable
sealed interface GetApiKeyResponse
