/*
 * Empty argument type for kotlinx.serialization: with no properties, the decoding constructor and
 * writeSelf have nothing to check or encode.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.AppGetStateArgumentsSerializer;
import unnamed.AppGetStateArgumentsCompanion;
import unnamed.Serializable2;

/** No arguments. */
@Serializable2
public final class AppGetStateArguments {
    public static final AppGetStateArgumentsCompanion Companion = new AppGetStateArgumentsCompanion(null);

    public AppGetStateArguments() {
    }

    public AppGetStateArguments(int seen0, SerializationConstructorMarker serializationConstructorMarker) {
        // With no required fields the mask is 0, and 0 & seen0 is 0 for every seen0, so decoding
        // never reaches the throw.
        if ((0 & seen0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, AppGetStateArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * No body, because there is no property whose value the encoder would need.
     */
    @JvmStatic
    public static final void writeSelf$Puppet_release(AppGetStateArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }
}
