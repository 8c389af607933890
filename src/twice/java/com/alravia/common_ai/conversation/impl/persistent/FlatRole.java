/*
 * Enumerates three conversation roles and exposes a lazily created kotlinx.serialization enum
 * serializer, built from the qualified class name and values().
 */
package com.alravia.common_ai.conversation.impl.persistent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.FlatRoleSerializerHolder;

@Serializable
public enum FlatRole {

    USER,
    ASSISTANT,
    SYSTEM;

    public static final FlatRoleSerializerHolder Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    private static final EnumEntries<FlatRole> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new FlatRoleSerializerHolder(null);
        // The serializer is built on the first getValue(). Under PUBLICATION, racing threads may
        // each build one, but all of them see the first one stored.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> EnumsKt.createSimpleEnumSerializer("com.alravia.common_ai.conversation.impl.persistent.FlatRole",
                values()));
    }
}
