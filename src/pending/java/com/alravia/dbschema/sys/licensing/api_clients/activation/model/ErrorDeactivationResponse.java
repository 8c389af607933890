package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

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

import unnamed.ErrorDeactivationResponseCompanion;
import unnamed.ErrorDeactivationResponseSerializer;

@Serializable
public final class ErrorDeactivationResponse implements DeactivationResponse {
    private final DeactivationErrorCode errorCode;

    public static final ErrorDeactivationResponseCompanion Companion = new ErrorDeactivationResponseCompanion(null);
    /**
     * Slot 0 holds the errorCode serializer and follows the descriptor's element order.
     */
    private static final Lazy[] childSerializers;

    static {
        Lazy[] lazyArr = new Lazy[1];
        // Resolving the enum serializer lazily avoids initializing DeactivationErrorCode while
        // this class loads.
        lazyArr[0] = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> DeactivationErrorCode.Companion.serializer());
        childSerializers = lazyArr;
    }


    /**
     * Only the generated serializer calls this constructor, with i marking which fields appeared
     * in the input.
     */
    public ErrorDeactivationResponse(int i, DeactivationErrorCode deactivationErrorCode, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 of the mask marks errorCode as present
        if ((i & 1) != 1) {
            // If bit 0 is clear, errorCode was missing from the input, so construction fails and
            // no instance is built.
            PluginExceptionsKt.throwMissingFieldException(i, 1, ErrorDeactivationResponseSerializer.INSTANCE.getDescriptor());
        }
        this.errorCode = deactivationErrorCode;
    }


    @Override
    public String toString() {
        return "ErrorDeactivationResponse(errorCode=" + this.errorCode + ")";
    }

    @Override
    public int hashCode() {
        // A null errorCode would throw here.
        return this.errorCode.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ErrorDeactivationResponse
                && this.errorCode == ((ErrorDeactivationResponse) obj).errorCode;
    }

    @JvmStatic
    public static final void writeSelf(ErrorDeactivationResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Index 0 must line up with errorCode's position in the descriptor.
        output.encodeSerializableElement(serialDesc, 0, (SerializationStrategy) childSerializers[0].getValue(), self.errorCode);
    }

    public static final Lazy[] getChildSerializers() {
        return childSerializers;
    }
}
