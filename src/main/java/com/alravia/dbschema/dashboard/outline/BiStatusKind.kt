package com.alravia.dbschema.dashboard.outline

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** Kinds of status of a dashboard outline item; each constant is written by its name. */
@AiToolModel
@Serializable
enum class BiStatusKind {
    ROWS,
    NO_SOURCE,
    KIND_NOT_RUN_YET,
    NO_TEXT,
    UNBOUND,
    REFUSED,
    FAILED,
}
