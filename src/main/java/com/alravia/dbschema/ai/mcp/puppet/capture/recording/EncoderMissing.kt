/*
 * A serializable failure record for a recording format that needs an ffmpeg encoder which the
 * startup listing did not carry, pairing the encoder's name with that format.
 */
package com.alravia.dbschema.ai.mcp.puppet.capture.recording

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Code defaults to ENCODER_MISSING, so a caller supplies only encoder and format.
 */
@AiToolModel
@Serializable
data class EncoderMissing(
    val code: FailureCode = FailureCode.ENCODER_MISSING,
    @AiToolDescription("The ffmpeg encoder that the format needs and the listing at startup did not carry")
    val encoder: String,
    @AiToolDescription("The format that needs the encoder")
    val format: RecordingFormat,
)
