package com.alravia.dbschema.ai.mcp.puppet.tool.video;

import kotlin.jvm.JvmStatic;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import unnamed.VideoShowCaptionResultSerializer;
import unnamed.VideoShowCaptionResultCompanion;
import unnamed.Serializable2;

/**
 * Serializable result of showing a caption in a video.
 * <p>
 * The result is described by:
 * <ul>
 *   <li>{@code shownAt} - when the caption was shown.</li>
 *   <li>{@code fadeMs} - the fade time in milliseconds.</li>
 * </ul>
 * <p>
 * The method {@code writeSelf} encodes both properties.
 */
@Serializable2
public final class VideoShowCaptionResult {

    public static final VideoShowCaptionResultCompanion Companion = new VideoShowCaptionResultCompanion(null);

    private final long shownAt;
    private final long fadeMs;

    public VideoShowCaptionResult(long shownAt, long fadeMs) {
        this.shownAt = shownAt;
        this.fadeMs = fadeMs;
    }

    @Override
    public String toString() {
        return "VideoShowCaptionResult(shownAt=" + this.shownAt + ", fadeMs=" + this.fadeMs + ")";
    }

    @Override
    public int hashCode() {
        // Field order matters for the hash. For example, shownAt = 1 and fadeMs = 2 gives 1*31+2 =
        // 33.
        return (Long.hashCode(this.shownAt) * 31) + Long.hashCode(this.fadeMs);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoShowCaptionResult)) {
            return false;
        }
        if (this.shownAt != ((VideoShowCaptionResult) other).shownAt) {
            return false;
        }
        if (this.fadeMs != ((VideoShowCaptionResult) other).fadeMs) {
            return false;
        }
        return true;
    }

    /**
     * Indexes 0 and 1 must follow the descriptor order, shownAt first and then fadeMs; swapping
     * them would swap the values on decode.
     */
    @JvmStatic
    public static final void writeSelf(VideoShowCaptionResult self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeLongElement(serialDesc, 0, self.shownAt);
        output.encodeLongElement(serialDesc, 1, self.fadeMs);
    }

    // Used by the generated serializer; the mask tells which fields were present.
    public VideoShowCaptionResult(int seen, long shownAt, long fadeMs, SerializationConstructorMarker marker) {
        // Mask 3 is binary 11: bit 0 is shownAt and bit 1 is fadeMs. Both are required, so seen =
        // 1 or seen = 2 throws a missing-field exception.
        if (3 != (3 & seen)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, VideoShowCaptionResultSerializer.INSTANCE.getDescriptor());
        }
        this.shownAt = shownAt;
        this.fadeMs = fadeMs;
    }
}
