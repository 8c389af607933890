/*
 * Describes three recording output formats. Each carries a file extension, a format name, a video
 * codec and the ffmpeg argument list that selects that codec and its settings. Callers pick a
 * constant and read its extension, codec and arguments. The enum itself serializes by constant
 * name, and its serializer is created lazily.
 */
package com.alravia.dbschema.ai.mcp.puppet.capture.recording;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.RecordingFormatCompanion;
import unnamed.RecordingFormatAnnotation;
import unnamed.Serializable2;

@Serializable2
public enum RecordingFormat {
    /**
     * H.264 at constant quality 20 with yuv420p pixels and a keyframe every 30 frames. +faststart
     * places the index at the start of the file, and -an drops audio.
     */
    MP4(".mp4",
         "mp4",
         "libx264",
         CollectionsKt.listOf(
                 new String[]{
                     "-c:v", "libx264",
                     "-preset", "slow",
                     "-crf", "20",
                     "-profile:v", "high",
                     "-pix_fmt", "yuv420p",
                     "-g", "30",
                     "-bf", "2",
                     "-movflags", "+faststart",
                     "-an"
                 })
    ),
    /**
     * VP9 in constant-quality mode: -b:v 0 together with -crf 31 removes the bitrate target, and
     * -row-mt 1 turns on row-based multithreading. -an again leaves out audio.
     */
    WEBM(".webm",
         "webm",
         "libvpx-vp9",
         CollectionsKt.listOf(
                 new String[]{
                     "-c:v", "libvpx-vp9",
                     "-crf", "31",
                     "-b:v", "0",
                     "-deadline", "good",
                     "-cpu-used", "2",
                     "-row-mt", "1",
                     "-pix_fmt", "yuv420p",
                     "-g", "240",
                     "-an"
                 })
    ),
    /**
     * Animated WebP, encoded losslessly at compression level 6. -loop 0 makes the animation repeat
     * without end.
     */
    WEBP(".webp",
         "webp",
         "libwebp_anim",
         CollectionsKt.listOf(
                 new String[]{
                     "-c:v", "libwebp_anim",
                     "-lossless", "1",
                     "-compression_level", "6",
                     "-loop", "0",
                 })
    ),
    ;
    private final String extension;
    private final String formatName;
    private final String codec;
    /**
     * Each list is built once when the enum class loads and is returned as-is by getFfmpegArgs to
     * every caller. The codec string repeats the -c:v value inside the same list.
     */
    private final List<String> ffmpegArgs;

    RecordingFormat(String extension, String formatName, String codec, List<String> ffmpegArgs) {
        this.extension = extension;
        this.formatName = formatName;
        this.codec = codec;
        this.ffmpegArgs = ffmpegArgs;
    }

    public final String getExtension() {
        return extension;
    }

    public final String getCodec() {
        return codec;
    }

    public final List<String> getFfmpegArgs() {
        return ffmpegArgs;
    }

    public static final RecordingFormatCompanion Companion = new RecordingFormatCompanion(null);
    /**
     * Three null slots, one per constant, so MP4, WEBM and WEBP serialize under their constant
     * names, not their extensions or format names.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat",
                    values(),
                    new String[]{null, null, null},
                    new Annotation[][]{null, null, null},
                    new Annotation[]{new RecordingFormatAnnotation()}));
    private static final EnumEntries<RecordingFormat> $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    public static EnumEntries<RecordingFormat> getEntries() {
        return $ENTRIES;
    }

    public static final Lazy getSerializerLazy() {
        return $cachedSerializer$delegate;
    }
}
