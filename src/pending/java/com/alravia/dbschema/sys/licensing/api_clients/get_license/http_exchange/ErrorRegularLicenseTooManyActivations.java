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
 * Singleton for the "ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS" discriminator; it carries no data
 * beyond its type.
 */
@Serializable
@SerialName("ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS")
public final class ErrorRegularLicenseTooManyActivations implements GetLicenseResponse {
    public static final ErrorRegularLicenseTooManyActivations INSTANCE = new ErrorRegularLicenseTooManyActivations();
    private static final Lazy serializerLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> (KSerializer) new ObjectSerializer("ERROR_REGULAR_LICENSE_TOO_MANY_ACTIVATIONS",
            ErrorRegularLicenseTooManyActivations.INSTANCE, new Annotation[0]));

    private ErrorRegularLicenseTooManyActivations() {
    }

    public final KSerializer serializer() {
        return cachedSerializer();
    }

    @Override
    public String toString() {
        return "ErrorRegularLicenseTooManyActivations";
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with equals treating every instance of this class as equal.
        return 1335132081;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof ErrorRegularLicenseTooManyActivations) ? false : true;
        }
    }

    private final KSerializer cachedSerializer() {
        return (KSerializer) serializerLazy$delegate.getValue();
    }
}
