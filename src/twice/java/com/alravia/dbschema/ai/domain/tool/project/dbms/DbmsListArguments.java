/*
 * Defines an argument object with no properties. It is built either by the public constructor or
 * by a constructor taking a seen-fields bitmask and a serialization marker.
 */
package com.alravia.dbschema.ai.domain.tool.project.dbms;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.DbmsListArgumentsSerializer;
import unnamed.DbmsListArgumentsCompanion;
import unnamed.Serializable2;

@Serializable2
public final class DbmsListArguments {

    public static final DbmsListArgumentsCompanion Companion = new DbmsListArgumentsCompanion(null);

    public DbmsListArguments() {
    }

    /**
     * The marker only sets this overload apart from the no-argument one, and nothing from seen is
     * stored.
     */
    public DbmsListArguments(int seen, SerializationConstructorMarker serializationConstructorMarker) {
        // No required fields, so this check never fires
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, DbmsListArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Writes nothing, since there is no state to encode.
     */
    @JvmStatic
    public static final void writeSelf(DbmsListArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }
}
