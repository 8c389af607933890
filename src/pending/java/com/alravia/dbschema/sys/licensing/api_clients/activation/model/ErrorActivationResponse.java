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

import unnamed.ErrorActivationResponseCompanion;
import unnamed.ErrorActivationResponseSerializer;

@Serializable
public final class ErrorActivationResponse implements ActivationResponse {
    private final ActivationErrorCode errorCode;

    public static final ErrorActivationResponseCompanion Companion = new ErrorActivationResponseCompanion(null);
    /**
     * There is one slot per serialized property, indexed like the descriptor, and slot 0 is
     * errorCode.
     */
    private static final Lazy[] childSerializers;

    static {
        Lazy[] lazyArr = new Lazy[1];
        // The lazy wrapper defers touching ActivationErrorCode until the first encode or decode.
        lazyArr[0] = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> ActivationErrorCode.Companion.serializer());
        childSerializers = lazyArr;
    }

    /**
     * Only the generated serializer calls this constructor, where i is the bitmask of fields read
     * from input.
     */
    public ErrorActivationResponse(int i, ActivationErrorCode activationErrorCode, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 of the mask marks errorCode as present
        if ((i & 1) != 1) {
            // This throws when errorCode was absent in the input, so a decoded instance never
            // holds a field that was not read.
            PluginExceptionsKt.throwMissingFieldException(i, 1, ErrorActivationResponseSerializer.INSTANCE.getDescriptor());
        }
        this.errorCode = activationErrorCode;
    }

    public final ActivationErrorCode getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        return "ErrorActivationResponse(errorCode=" + this.errorCode + ")";
    }

    @Override
    public int hashCode() {
        // hashCode has no null guard, so it needs errorCode to be non-null.
        return this.errorCode.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ErrorActivationResponse
                && this.errorCode == ((ErrorActivationResponse) obj).errorCode;
    }

    @JvmStatic
    public static final void writeSelf(ErrorActivationResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Element index 0 must match the descriptor position of errorCode, and writeSelf and the
        // child serializer array share that order.
        output.encodeSerializableElement(serialDesc, 0, (SerializationStrategy) childSerializers[0].getValue(), self.errorCode);
    }

    public static final Lazy[] getChildSerializers() {
        return childSerializers;
    }
}
