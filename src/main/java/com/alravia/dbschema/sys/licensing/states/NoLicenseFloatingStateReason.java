/*
 * Four constants serialized by kotlinx.serialization, using a serializer built lazily from
 * values() under the enum's fully qualified name.
 */
package com.alravia.dbschema.sys.licensing.states;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.NoLicenseFloatingStateReasonCompanion;

@Serializable
public enum NoLicenseFloatingStateReason {
    LICENSE_SERVER_DOWN,
    NO_LICENSE_AVAILABLE,
    UNREGISTERED,
    APP_CLOSED;

    /**
     * PUBLICATION mode lets concurrent first calls each build a serializer but keeps only one, so
     * no lock is needed.
     */
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        return EnumsKt.createSimpleEnumSerializer("com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason", (Enum[])values());
    });

    public static final NoLicenseFloatingStateReasonCompanion Companion = new NoLicenseFloatingStateReasonCompanion();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    /**
     * Returns the lazy holder itself; reading its value triggers the build.
     */
    public static final Lazy get_serializerLazy$cp() {
        return serializerLazy;
    }
}
