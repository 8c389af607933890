package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
public final class SuccessDeactivationResponse implements DeactivationResponse {
    /**
     * INSTANCE is declared before cachedSerializer so that it is set when the lambda runs.
     */
    public static final SuccessDeactivationResponse INSTANCE = new SuccessDeactivationResponse();

    private static final Lazy cachedSerializer;

    static {
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> new ObjectSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.SuccessDeactivationResponse",
                        INSTANCE, new Annotation[0]));
    }


    /**
     * The private constructor keeps INSTANCE as the only value.
     */
    private SuccessDeactivationResponse() {
    }

    public final KSerializer serializer() {
        return getCachedSerializer();
    }

    private final KSerializer getCachedSerializer() {
        return (KSerializer) cachedSerializer.getValue();
    }
}
