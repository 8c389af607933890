/*
 * Holds no properties and serves as an empty argument object. It can be made with the public
 * constructor or with a seen-fields bitmask and marker, and writeSelf encodes nothing.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.ProjectListRecentArgumentsSerializer;
import unnamed.ProjectListRecentArgumentsCompanion;
import unnamed.Serializable2;

@Serializable2
public final class ProjectListRecentArguments {

    public static final ProjectListRecentArgumentsCompanion Companion = new ProjectListRecentArgumentsCompanion(null);

    public ProjectListRecentArguments() {
    }

    /**
     * No field is assigned from seen because the class has none, and the marker parameter keeps
     * this signature distinct from the public constructor.
     */
    public ProjectListRecentArguments(int seen, SerializationConstructorMarker serializationConstructorMarker) {
        // No required fields, so this check never fires
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, ProjectListRecentArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Left empty because no property exists to encode.
     */
    @JvmStatic
    public static final void writeSelf(ProjectListRecentArguments self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }
}
