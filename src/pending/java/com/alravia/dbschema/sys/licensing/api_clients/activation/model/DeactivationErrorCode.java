package com.alravia.dbschema.sys.licensing.api_clients.activation.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.DeactivationErrorCodeCompanion;

@Serializable
public enum DeactivationErrorCode {
    /**
     * INVALID_SECURITY_CODE is the only deactivation error, and any other code in input cannot be
     * decoded into this enum.
     */
    INVALID_SECURITY_CODE,;

    public static final DeactivationErrorCodeCompanion Companion = new DeactivationErrorCodeCompanion(null);
    private static final Lazy cachedSerializer;
    private static final EnumEntries entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
        // PUBLICATION mode may run the factory more than once under contention, but only the first
        // result is kept.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, DeactivationErrorCode::createCachedSerializer);
    }

    private static final KSerializer createCachedSerializer() {
        // The serial name is the qualified class name, so a package move changes the descriptor.
        KSerializer createSimpleEnumSerializer = EnumsKt.createSimpleEnumSerializer("com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationErrorCode", values());
        return createSimpleEnumSerializer;
    }

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

}
