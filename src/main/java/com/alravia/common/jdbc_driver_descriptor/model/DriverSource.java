/*
 * Enumerates two driver sources and holds a kotlinx.serialization enum serializer for them, built
 * lazily from the qualified class name and values().
 */
package com.alravia.common.jdbc_driver_descriptor.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.DriverSourceCompanion;

@Serializable
public enum DriverSource {

    MAVEN,
    MANUAL;

    public static final DriverSourceCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * entries is built once from values() and keeps declaration order: MAVEN, then MANUAL.
     */
    private static final EnumEntries<DriverSource> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new DriverSourceCompanion(null);
        // The serializer is not built until the first getValue(). PUBLICATION mode lets racing
        // threads each build one, but only the first result is kept.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> EnumsKt.createSimpleEnumSerializer("com.alravia.common.jdbc_driver_descriptor.model.DriverSource",
                values()));
    }
}
