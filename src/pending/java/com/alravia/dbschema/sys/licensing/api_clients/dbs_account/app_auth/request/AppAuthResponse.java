package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request;

import kotlinx.serialization.Serializable;

import unnamed.AppAuthResponseSerializer;

/**
 * Sealed so the serializer can choose a subtype only from the permitted classes, picked by each
 * subtype's serial name.
 */
@Serializable
public sealed interface AppAuthResponse permits ErrorAppAuthResponse, SuccessAppAuthResponse {

    AppAuthResponseSerializer Companion = AppAuthResponseSerializer.Companion;

}
