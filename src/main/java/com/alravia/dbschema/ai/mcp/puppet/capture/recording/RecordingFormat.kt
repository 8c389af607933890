package com.alravia.dbschema.ai.mcp.puppet.capture.recording

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serialized by constant name only, so the extension, codec and argument fields are never written
 * to the serialized form.
 */
@AiToolModel
@Serializable
enum class RecordingFormat(
    val extension: String,
    private val formatName: String,
    val codec: String,
    /**
     * Flag and value pairs in order. Each list repeats the codec field after -c:v, so the two must
     * be kept in step.
     */
    val ffmpegArgs: List<String>,
) {
    /**
     * H.264 at CRF 20 with yuv420p and a keyframe every 30 frames. +faststart moves the index to
     * the file start, and -an drops audio.
     */
    MP4(
        ".mp4",
        "mp4",
        "libx264",
        listOf(
            "-c:v", "libx264",
            "-preset", "slow",
            "-crf", "20",
            "-profile:v", "high",
            "-pix_fmt", "yuv420p",
            "-g", "30",
            "-bf", "2",
            "-movflags", "+faststart",
            "-an",
        ),
    ),
    /**
     * VP9 constant-quality mode, where CRF 31 works together with -b:v 0. -row-mt 1 enables row
     * multithreading, the keyframe interval is 240 frames, and audio is dropped.
     */
    WEBM(
        ".webm",
        "webm",
        "libvpx-vp9",
        listOf(
            "-c:v", "libvpx-vp9",
            "-crf", "31",
            "-b:v", "0",
            "-deadline", "good",
            "-cpu-used", "2",
            "-row-mt", "1",
            "-pix_fmt", "yuv420p",
            "-g", "240",
            "-an",
        ),
    ),
    /**
     * Lossless animated WebP at the highest compression level. -loop 0 makes the animation repeat
     * forever.
     */
    WEBP(
        ".webp",
        "webp",
        "libwebp_anim",
        listOf(
            "-c:v", "libwebp_anim",
            "-lossless", "1",
            "-compression_level", "6",
            "-loop", "0",
        ),
    );
}
