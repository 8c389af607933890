package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.ActivationErrorCodeCompanion;

/**
 * The enum constant names are the serial values, so renaming a constant changes what is accepted
 * from and written to the wire.
 */
@Serializable
public enum ActivationErrorCode {
    LICENSE_KEY_NOT_FOUND,
    LICENSE_KEY_SIGNATURE_NOT_FOUND,
    TOO_MANY_ACTIVATIONS,
    INVALID_SECURITY_CODE,;

    public static final ActivationErrorCodeCompanion Companion = new ActivationErrorCodeCompanion(null);
    private static final Lazy cachedSerializer;
    private static final EnumEntries entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
        // PUBLICATION mode lets racing threads each build a serializer, but only one is kept, so
        // callers always see one instance.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActivationErrorCode::createCachedSerializer);
    }

    private static final KSerializer createCachedSerializer() {
        // The serial name is the fully qualified class name, so moving or renaming the class
        // changes the descriptor name.
        KSerializer createSimpleEnumSerializer = EnumsKt.createSimpleEnumSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationErrorCode", values());
        return createSimpleEnumSerializer;
    }

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }
}
