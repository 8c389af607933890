package com.alravia.dbschema.ai.mcp.puppet.failure

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Constants are serialized by name, so renaming one breaks any payload that carries the old name,
 * while reordering them does not.
 */
@AiToolModel
@Serializable
enum class FailureCode {
    NOT_FOUND,
    AMBIGUOUS,
    NOT_ACTIONABLE,
    MODAL_BLOCKED,
    TIMEOUT,
    APP_ERROR,
    UNSUPPORTED,
    SESSION_ACTIVE,
    ENCODER_MISSING,
    NO_VIDEO_SESSION,
    GESTURE_IN_PROGRESS
}
