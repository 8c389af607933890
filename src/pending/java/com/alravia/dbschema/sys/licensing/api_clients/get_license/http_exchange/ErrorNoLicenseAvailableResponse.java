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
 * Singleton for the "ERROR_NO_VALID_LICENSE_AVAILABLE" discriminator; the serial name differs from
 * the class name, so renaming the class does not change the wire format.
 */
@Serializable
@SerialName("ERROR_NO_VALID_LICENSE_AVAILABLE")
public final class ErrorNoLicenseAvailableResponse implements GetLicenseResponse {
    public static final ErrorNoLicenseAvailableResponse INSTANCE = new ErrorNoLicenseAvailableResponse();
    /**
     * Built lazily in PUBLICATION mode; concurrent first calls may each build one, but a single
     * serializer is published.
     */
    private static final Lazy serializerLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> (KSerializer) new ObjectSerializer("ERROR_NO_VALID_LICENSE_AVAILABLE",
            ErrorNoLicenseAvailableResponse.INSTANCE, new Annotation[0]));

    private ErrorNoLicenseAvailableResponse() {
    }

    public final KSerializer serializer() {
        return cachedSerializer();
    }

    @Override
    public String toString() {
        return "ErrorNoLicenseAvailableResponse";
    }

    @Override
    public int hashCode() {
        return -238520372;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof ErrorNoLicenseAvailableResponse) ? false : true;
        }
    }

    private final KSerializer cachedSerializer() {
        return (KSerializer) serializerLazy$delegate.getValue();
    }
}
