/*
 * Serializable argument type with no properties: writeSelf encodes nothing, so an instance is
 * written as an empty structure, and decoding needs no field to be present.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.video;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.VideoGetSessionArgumentsCompanion;
import unnamed.VideoGetSessionArgumentsSerializer;
import unnamed.Serializable2;

@Serializable2
public final class VideoGetSessionArguments {

    public static final VideoGetSessionArgumentsCompanion Companion = new VideoGetSessionArgumentsCompanion(null);

    public VideoGetSessionArguments() {
    }

    /**
     * Writes no elements, since the class has no properties to encode.
     */
    @JvmStatic
    public static final void writeSelf(VideoGetSessionArguments self, kotlinx.serialization.encoding.CompositeEncoder output, SerialDescriptor serialDesc) {
    }

    // Used by the generated serializer; the mask tells which fields were present.
    public VideoGetSessionArguments(int seen, SerializationConstructorMarker marker) {
        // The required mask here is 0, and 0 & seen is 0 for every seen, so no missing-field
        // exception is raised.
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, VideoGetSessionArgumentsSerializer.INSTANCE.getDescriptor());
        }
    }
}
