/*
 * Serializable argument type with no properties: writeSelf emits nothing, and the deserialization
 * constructor accepts any presence mask.
 */
package com.alravia.dbschema.ai.domain.tool.database.connection;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.ConnectionListArgumentsCompanion;
import unnamed.ConnectionListArgumentsSerializer;
import unnamed.Serializable2;

@Serializable2
final public class ConnectionListArguments {

    public static final ConnectionListArgumentsCompanion Companion = new ConnectionListArgumentsCompanion(null);

    public ConnectionListArguments() {
    }

    /**
     * Nothing is written because the class declares no fields, so the encoded object is empty.
     */
    @JvmStatic
    public static void writeSelf(ConnectionListArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }

    // Deserialization constructor; the mask tells which fields were present.
    public ConnectionListArguments(int seenFields, SerializationConstructorMarker marker) {
        // The required-field mask is 0, so for any seenFields, for example 5, the result of 0 & 5
        // is 0 and no exception is thrown. The marker argument only selects this overload.
        if ((0 & seenFields) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 0, ConnectionListArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }
}
