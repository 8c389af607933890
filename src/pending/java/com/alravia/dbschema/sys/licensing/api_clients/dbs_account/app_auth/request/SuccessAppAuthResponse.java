package com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.SuccessAppAuthResponseCompanion;
import unnamed.SuccessAppAuthResponseSerializer;

/**
 * Decoded when the type discriminator is "SUCCESS"; the only field is the auth id.
 */
@Serializable
@SerialName("SUCCESS")
public final class SuccessAppAuthResponse implements AppAuthResponse {
    public static final SuccessAppAuthResponseCompanion Companion = new SuccessAppAuthResponseCompanion(null);

    private final long authId;

    public final long getAuthId() {
        return this.authId;
    }

    @Override
    public String toString() {
        return "SuccessAppAuthResponse(id=" + this.authId + ")";
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.authId);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SuccessAppAuthResponse)) {
            return false;
        } else {
            SuccessAppAuthResponse response = (SuccessAppAuthResponse)other;
            if (this.authId != response.authId) {
                return false;
            } else {
                return true;
            }
        }
    }

    @JvmStatic
    public static final void writeSelf(SuccessAppAuthResponse response, CompositeEncoder encoder, SerialDescriptor descriptor) {
        // Element index 0 is authId; this index must match the descriptor order and the seenMask
        // bit tested in the constructor.
        encoder.encodeLongElement(descriptor, 0, response.authId);
    }

    // Deserialization constructor; seenMask flags which fields were present in the input
    public SuccessAppAuthResponse(int seenMask, long authId, SerializationConstructorMarker marker) {
        // Bit 0 of seenMask marks authId as read; if it is clear the input lacked the field and
        // decoding fails rather than defaulting to zero.
        if (1 != (1 & seenMask)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, SuccessAppAuthResponseSerializer.INSTANCE.getDescriptor());
        }
        this.authId = authId;
    }
}
