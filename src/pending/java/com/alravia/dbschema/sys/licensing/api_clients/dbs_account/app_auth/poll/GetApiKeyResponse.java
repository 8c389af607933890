package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll;

import kotlinx.serialization.Serializable;

import unnamed.GetApiKeyResponseSerializer;

/**
 * Subtypes are told apart by serial name, for example "UNAUTHENTICATED" for the unauthenticated
 * case.
 */
@Serializable
public sealed interface GetApiKeyResponse permits AuthenticatedGetApiKeyResponse, UnauthenticatedGetApiKeyResponse {
    public static final GetApiKeyResponseSerializer Companion = GetApiKeyResponseSerializer.INSTANCE;
}
