package com.alravia.dbschema.sys.licensing.api_clients.renewal.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmStatic;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.ErrorRenewalResponseCompanion;
import unnamed.ErrorRenewalResponseSerializer;

/**
 * Not part of a sealed hierarchy, so it is decoded directly with no type discriminator.
 */
@Serializable
public final class ErrorRenewalResponse {
    public static final ErrorRenewalResponseCompanion Companion = new ErrorRenewalResponseCompanion(null);
    private final RenewalErrorCode errorCode;
    private static final Lazy[] $childSerializers;

    static {
        // A single slot for the one element, errorCode, at index 0.
        Lazy[] lazys = new Lazy[1];
        // Delegates to the enum's own lazily built serializer, so both resolve to the same
        // instance.
        lazys[0] = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> RenewalErrorCode.Companion.serializer());
        $childSerializers = lazys;
    }

    public final RenewalErrorCode getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        return "ErrorRenewalResponse(errorCode=" + this.errorCode + ")";
    }

    @Override
    public int hashCode() {
        // Throws if errorCode is null; the constructor has no check on the decoded value.
        return this.errorCode.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ErrorRenewalResponse)) {
            return false;
        } else {
            ErrorRenewalResponse response = (ErrorRenewalResponse)other;
            return this.errorCode == response.errorCode;
        }
    }

    @JvmStatic
    public static final void writeSelf(ErrorRenewalResponse response, CompositeEncoder encoder, SerialDescriptor descriptor) {
        encoder.encodeSerializableElement(descriptor, 0, (SerializationStrategy) $childSerializers[0].getValue(), response.errorCode);
    }

    // Deserialization constructor; seenMask flags which fields were present in the input
    public ErrorRenewalResponse(int seenMask, RenewalErrorCode errorCode, SerializationConstructorMarker marker) {
        // Bit 0 set means errorCode was present; otherwise a missing-field exception is thrown
        // with the descriptor.
        if (1 != (1 & seenMask)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, ErrorRenewalResponseSerializer.INSTANCE.getDescriptor());
        }
        this.errorCode = errorCode;
    }

    public static final Lazy[] childSerializers() {
        return $childSerializers;
    }

}
