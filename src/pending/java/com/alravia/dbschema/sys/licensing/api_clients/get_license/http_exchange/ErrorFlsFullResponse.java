package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

/**
 * A stateless singleton chosen by the "ERROR_FLS_FULL" discriminator; it has no fields, so every
 * decode yields INSTANCE.
 */
@Serializable
@SerialName("ERROR_FLS_FULL")
public final class ErrorFlsFullResponse implements GetLicenseResponse {
    public static final ErrorFlsFullResponse INSTANCE = new ErrorFlsFullResponse();
    /**
     * PUBLICATION mode lets racing threads each build a serializer, but only the first result is
     * kept and returned from then on.
     */
    private static final Lazy serializerLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> (KSerializer) new ObjectSerializer("ERROR_FLS_FULL", ErrorFlsFullResponse.INSTANCE, new Annotation[0]));

    private ErrorFlsFullResponse() {
    }

    public final KSerializer serializer() {
        return cachedSerializer();
    }

    @Override
    public String toString() {
        return "ErrorFlsFullResponse";
    }

    @Override
    public int hashCode() {
        // Fixed value, since all instances are equal and carry no state.
        return 1928947003;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof ErrorFlsFullResponse) ? false : true;
        }
    }

    private final KSerializer cachedSerializer() {
        return (KSerializer) serializerLazy$delegate.getValue();
    }
}
