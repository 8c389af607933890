package com.alravia.dbschema.ai.domain.tool.model.read;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.ModelCheckListArgumentsSerializer;
import unnamed.ModelCheckListArgumentsCompanion;
import unnamed.Serializable2;

/**
 * Carries no fields, so it encodes as an empty object.
 */
@Serializable2
public final class ModelCheckListArguments {

    public static final ModelCheckListArgumentsCompanion Companion = new ModelCheckListArgumentsCompanion(null);

    public ModelCheckListArguments() {
    }

    /**
     * Deserialization entry point; with a required-field mask of 0, any seen bitmask passes.
     */
    public ModelCheckListArguments(int seen, SerializationConstructorMarker serializationConstructorMarker) {
        // No required fields, so this check never fires
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, ModelCheckListArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Nothing to write because the class has no properties.
     */
    @JvmStatic
    public static final void writeSelf(ModelCheckListArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }
}
