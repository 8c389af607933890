/*
 * Argument type for kotlinx.serialization that has no properties, so neither constructor has
 * anything to set.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.AppExitArgumentsSerializer;
import unnamed.AppExitArgumentsCompanion;
import unnamed.Serializable2;

/** No arguments. */
@Serializable2
public final class AppExitArguments {
    public static final AppExitArgumentsCompanion Companion = new AppExitArgumentsCompanion(null);

    public AppExitArguments() {
    }

    public AppExitArguments(int seen0, SerializationConstructorMarker serializationConstructorMarker) {
        // No field is required, so the mask is zero and this check cannot throw for any seen0.
        if ((0 & seen0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, AppExitArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Empty because there are no properties to pass to the encoder.
     */
    @JvmStatic
    public static final void writeSelf$Puppet_release(AppExitArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }
}
