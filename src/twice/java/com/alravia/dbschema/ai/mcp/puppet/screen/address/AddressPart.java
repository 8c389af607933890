/*
 * Lists the parts of an on-screen address as an enum that kotlinx.serialization encodes by
 * constant name. The static block sets Companion and then a Lazy that builds the serializer under
 * the fully qualified class name with one class-level annotation. The entries field holds values()
 * in declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.address;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.AddressPartAnnotation;
import unnamed.AddressPartCompanion;
import unnamed.SerializableModel;

@SerializableModel
public enum AddressPart {
    TAB,
    ARROW,
    MENU,
    CLOSE,
    HEADER,
    MORE_COLUMNS,
    NAME,
    INDEX,
    FK,
    COLLAPSE,
    CHECKBOX,
    CONTROL;

    public static final AddressPartCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Returns the Lazy holder, not the serializer; reading its value creates the serializer on the
     * first call and reuses it afterwards.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Built from values() when the class initialises, so TAB is first and CONTROL is the twelfth
     * entry.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // The twelve null names keep each constant's own name as its serialized form, so renaming
        // a constant changes the wire value. The serializer's name and annotation arrays must
        // match the twelve constants in count.
        Companion = new AddressPartCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart",
                                values(), new String[]{null, null, null, null, null, null, null, null, null, null, null, null}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null}, new Annotation[]{new AddressPartAnnotation()}));
    }
}
