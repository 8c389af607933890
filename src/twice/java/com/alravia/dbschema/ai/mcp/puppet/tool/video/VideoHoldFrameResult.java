package com.alravia.dbschema.ai.mcp.puppet.tool.video;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.VideoHoldFrameResultSerializer;
import unnamed.VideoHoldFrameResultCompanion;
import unnamed.Serializable2;

/**
 * Serializable result of holding a video frame.
 *
 * <p>The class has one immutable property stored as a {@code long} value, {@code heldMs},
 * the time in milliseconds for which the frame was held.
 */
@Serializable2
public final class VideoHoldFrameResult {

    public static final VideoHoldFrameResultCompanion Companion = new VideoHoldFrameResultCompanion(null);

    private final long heldMs;

    public VideoHoldFrameResult(long heldMs) {
        this.heldMs = heldMs;
    }

    @Override
    public String toString() {
        return "VideoHoldFrameResult(heldMs=" + this.heldMs + ")";
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only heldMs.
        return Long.hashCode(this.heldMs);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoHoldFrameResult)) {
            return false;
        }
        if (this.heldMs != ((VideoHoldFrameResult) other).heldMs) {
            return false;
        }
        return true;
    }

    /**
     * Element index 0 must match the position of heldMs in the serializer's descriptor.
     */
    @JvmStatic
    public static final void writeSelf(VideoHoldFrameResult self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeLongElement(serialDesc, 0, self.heldMs);
    }

    // Used by the generated serializer; the mask tells which fields were present.
    public VideoHoldFrameResult(int seen, long heldMs, SerializationConstructorMarker marker) {
        // Bit 0 of seen marks heldMs as present; for example, seen = 0 means it was absent and
        // decoding fails here.
        if (1 != (1 & seen)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, VideoHoldFrameResultSerializer.INSTANCE.getDescriptor());
        }
        this.heldMs = heldMs;
    }
}
