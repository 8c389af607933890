package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmStatic;

import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.FloatingLicenseResponseCompanion;
import unnamed.FloatingLicenseResponseSerializer;
import unnamed.LicenseEdition;

/**
 * Decoded when the discriminator is "FLOATING"; it carries a loan id and a license edition.
 */
@Serializable
@SerialName("FLOATING")
public final class FloatingLicenseResponse implements GetLicenseResponse {
    public static final FloatingLicenseResponseCompanion Companion = new FloatingLicenseResponseCompanion(null);
    private final long flsLoanId;
    private final LicenseEdition edition;
    private static final Lazy[] $childSerializers;

    static {
        // One slot per element in descriptor order; slot 0 stays null because the long field needs
        // no child serializer.
        Lazy[] lazys = new Lazy[2];
        lazys[0] = null;
        // The enum serializer is registered under the fully qualified LicenseEdition name, so that
        // string must match the enum's serial name.
        lazys[1] = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> EnumsKt.createSimpleEnumSerializer("com.alravia.common_lib.common_licensing_model.model.LicenseEdition",
                (Enum[]) LicenseEdition.values()));
        $childSerializers = lazys;
    }

    public final long getFlsLoanId() {
        return this.flsLoanId;
    }

    public final LicenseEdition getEdition() {
        return this.edition;
    }

    @Override
    public String toString() {
        return "FloatingLicenseResponse(flsLoanId=" + this.flsLoanId + ", edition=" + this.edition + ")";
    }

    @Override
    public int hashCode() {
        // Usual 31-multiplier combination of both fields, matching equals, which compares both.
        return Long.hashCode(this.flsLoanId) * 31 + edition.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FloatingLicenseResponse)) {
            return false;
        } else {
            FloatingLicenseResponse response = (FloatingLicenseResponse)other;
            if (this.flsLoanId != response.flsLoanId) {
                return false;
            } else {
                // Enum constants are singletons, so reference comparison is enough.
                return this.edition == response.edition;
            }
        }
    }

    @JvmStatic
    public static final void writeSelf(FloatingLicenseResponse response, CompositeEncoder encoder, SerialDescriptor descriptor) {
        Lazy[] serializers = FloatingLicenseResponse.$childSerializers;
        encoder.encodeLongElement(descriptor, 0, response.flsLoanId);
        // Index 1 must match the slot in $childSerializers and bit 1 of seenMask.
        encoder.encodeSerializableElement(descriptor, 1, (SerializationStrategy) serializers[1].getValue(), response.edition);
    }

    // Deserialization constructor; seenMask flags which fields were present in the input
    public FloatingLicenseResponse(int seenMask, long flsLoanId, LicenseEdition edition, SerializationConstructorMarker marker) {
        // Mask 3 is binary 11: both flsLoanId (bit 0) and edition (bit 1) are required. For
        // example, seenMask 1 means edition was missing and decoding throws.
        if (3 != (3 & seenMask)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, FloatingLicenseResponseSerializer.INSTANCE.getDescriptor());
        }
        this.flsLoanId = flsLoanId;
        this.edition = edition;
    }

    public static final Lazy[] childSerializers() {
        return $childSerializers;
    }

}
