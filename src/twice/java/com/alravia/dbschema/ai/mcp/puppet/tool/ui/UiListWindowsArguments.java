/*
 * Represents an argument object that has no fields. Serializing it writes no elements, and
 * decoding any input produces a new instance without checks. The no-argument constructor builds
 * instances directly, while the two-argument one is used by the deserializer.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.UiListWindowsArgumentsSerializer;
import unnamed.UiListWindowsArgumentsSerializerCompanion;
import unnamed.Serializable2;

@Serializable2
public final class UiListWindowsArguments {
    public static final UiListWindowsArgumentsSerializerCompanion Companion = new UiListWindowsArgumentsSerializerCompanion(null);

    public UiListWindowsArguments() {
    }

    /**
     * There are no elements, so nothing is encoded here.
     */
    @JvmStatic
    public static final void write$Self(UiListWindowsArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }

    // Deserialization constructor; there are no required fields.
    public UiListWindowsArguments(int seen0, SerializationConstructorMarker serializationConstructorMarker) {
        // Masking with 0 always yields 0, so every seen0 value passes and no exception is raised.
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, UiListWindowsArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }
}
