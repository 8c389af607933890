package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

import kotlinx.serialization.Serializable;

import unnamed.ActivationResponseSerializer;

/**
 * Decoding picks ErrorActivationResponse or SuccessActivationResponse through the serializer held
 * in Companion.
 */
@Serializable
public sealed interface ActivationResponse permits ErrorActivationResponse, SuccessActivationResponse {
    public static final ActivationResponseSerializer Companion = ActivationResponseSerializer.INSTANCE;
}
