package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request

import kotlinx.serialization.Serializable

/**
 * Sealed so the serializer can choose a subtype only from the permitted classes, picked by each
 * subtype's serial name.
 */
@Serializable
sealed interface AppAuthResponse
