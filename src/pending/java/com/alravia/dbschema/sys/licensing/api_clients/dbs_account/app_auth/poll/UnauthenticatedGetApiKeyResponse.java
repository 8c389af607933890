package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

/**
 * "UNAUTHENTICATED" is the discriminator value in payloads, so changing it breaks decoding of
 * existing responses.
 */
@Serializable
@SerialName("UNAUTHENTICATED")
public final class UnauthenticatedGetApiKeyResponse implements GetApiKeyResponse {
    public static final UnauthenticatedGetApiKeyResponse INSTANCE;
    private static final Lazy cachedSerializer;

    static {
        // The instance is created before the serializer lazy, so the captured INSTANCE is never
        // null.
        UnauthenticatedGetApiKeyResponse unauthenticatedGetApiKeyResponse = new UnauthenticatedGetApiKeyResponse();
        INSTANCE = unauthenticatedGetApiKeyResponse;
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> new ObjectSerializer("UNAUTHENTICATED", INSTANCE, new Annotation[0]));
    }

    private UnauthenticatedGetApiKeyResponse() {
    }

    public final KSerializer serializer() {
        return getCachedSerializer();
    }


    @Override
    public String toString() {
        return "UnauthenticatedGetApiKeyResponse";
    }

    @Override
    public int hashCode() {
        // The hash is a constant because every instance is equal, and there is only INSTANCE.
        return -563044268;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The type check is enough because the class has no state.
        return obj instanceof UnauthenticatedGetApiKeyResponse;
    }

    private final KSerializer getCachedSerializer() {
        return (KSerializer) cachedSerializer.getValue();
    }


}
