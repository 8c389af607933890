/*
 * Carries the input of a form request, a window title, a plain message and an ordered list of
 * fields, as a data class serialized with kotlinx.serialization.
 */
package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Because fields defaults to an empty list, JSON without a fields key still decodes, into a form
 * with no fields.
 */
@AiToolModel
@Serializable
data class AskUserArguments(
    @AiToolDescription("The title of the form's window")
    val title: String,
    @AiToolDescription("What the form asks of the user, shown above the fields as plain text")
    val message: String,
    @AiToolDescription("The fields that the user fills, shown in this order")
    val fields: List<AskUserField> = emptyList(),
)
