package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

/**
 * There is one stateless instance, and the object serializer always decodes to INSTANCE.
 */
@Serializable
public final class SuccessActivationResponse implements ActivationResponse {
    /**
     * INSTANCE is assigned before the static block, so the serializer lambda captures a non-null
     * value.
     */
    public static final SuccessActivationResponse INSTANCE = new SuccessActivationResponse();
    private static final Lazy cachedSerializer;

    static {
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> new ObjectSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessActivationResponse",
                        INSTANCE, new Annotation[0]));
    }

    private SuccessActivationResponse() {
    }

    public final KSerializer serializer() {
        return getCachedSerializer();
    }

    private final KSerializer getCachedSerializer() {
        return (KSerializer) cachedSerializer.getValue();
    }
}
