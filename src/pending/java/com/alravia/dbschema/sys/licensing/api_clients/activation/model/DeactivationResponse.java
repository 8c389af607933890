package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

import kotlinx.serialization.Serializable;

import unnamed.DeactivationResponseSerializer;

/**
 * Decoding picks ErrorDeactivationResponse or SuccessDeactivationResponse through the serializer
 * held in Companion.
 */
@Serializable
public sealed interface DeactivationResponse permits ErrorDeactivationResponse, SuccessDeactivationResponse {
    public static final DeactivationResponseSerializer Companion = DeactivationResponseSerializer.INSTANCE;
}
