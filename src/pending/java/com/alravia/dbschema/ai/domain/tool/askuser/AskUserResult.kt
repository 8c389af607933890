package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable

/**
 * Result of the prompt: pressed button plus collected values, empty when omitted.
 */
@Serializable
data class AskUserResult(
    val button: PressedButton,
    val values: List<FieldValue> = emptyList(),
)
