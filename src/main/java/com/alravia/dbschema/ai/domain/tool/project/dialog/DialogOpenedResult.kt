/*
 * Serializable result naming the dialog that opened; note defaults to a fixed sentence, so
 * building one needs only the opened value.
 */
package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DialogOpenedResult(
    @AiToolDescription("The dialog that opened")
    val opened: String,
    val note: String = "The user works in the dialog; you learn nothing of what the user does there.",
)
