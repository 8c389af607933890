/*
 * Holds the answer to a form, the pressed button and the field values, as a serializable data
 * class.
 */
package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * values defaults to an empty list, so JSON that leaves it out still decodes.
 */
@AiToolModel
@Serializable
data class AskUserResult(
    @AiToolDescription("CANCEL as well where the user closed the window")
    val button: PressedButton,
    @AiToolDescription("One value per field, in the order of the fields; empty unless the user pressed OK")
    val values: List<FieldValue> = emptyList(),
)
