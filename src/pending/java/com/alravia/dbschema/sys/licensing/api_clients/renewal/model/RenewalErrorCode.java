package com.alravia.dbschema.sys.licensing.api_clients.renewal.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.RenewalErrorCodeCompanion;

/**
 * Values decode by constant name, so renaming a constant breaks wire compatibility.
 */
@Serializable
public enum RenewalErrorCode {
    LICENSE_KEY_NOT_FOUND,
    INVALID_SECURITY_CODE;

    public static final RenewalErrorCodeCompanion Companion;
    private static final Lazy serializerLazy;

    public static final Lazy getSerializerLazy() {
        return serializerLazy;
    }

    /**
     * Built from values() during class initialization, after the enum constants exist.
     */
    private static final EnumEntries enumEntries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new RenewalErrorCodeCompanion(null);
        // The serial name given is this enum's fully qualified name; it is built on first use and
        // published once.
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> EnumsKt.createSimpleEnumSerializer("com.alravia.dbschema.sys.licensing.api_clients.renewal.model.RenewalErrorCode",
                (Enum[]) values()));
    }

}
