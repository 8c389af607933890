package com.alravia.dbschema.ai.mcp.puppet.capture.recording

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.Serializable

/**
 * Failure payload naming the encoder that could not be found; code defaults to ENCODER_MISSING so
 * callers pass only details.
 */
@Serializable
data class EncoderMissing(
    val code: FailureCode = FailureCode.ENCODER_MISSING,
    val encoder: String,
    val format: RecordingFormat,
)
