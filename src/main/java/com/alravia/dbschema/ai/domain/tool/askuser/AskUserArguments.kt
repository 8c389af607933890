package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable

/**
 * Arguments for asking the user; fields defaults to empty, so JSON may omit it.
 */
@Serializable
data class AskUserArguments(
    val title: String,
    val message: String,
    val fields: List<AskUserField> = emptyList(),
)
