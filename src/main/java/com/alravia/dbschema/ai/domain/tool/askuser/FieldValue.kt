/*
 * Defines one answered value per field kind, tagged in JSON by a kind key whose names text, choice
 * and checkbox match those of AskUserField.
 */
package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonClassDiscriminator
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A checked box encodes as {"kind":"checkbox","id":"agree","checked":true}.
 */
@AiToolModel
@Serializable
@JsonClassDiscriminator("kind")
sealed interface FieldValue {
    /**
     * Unlike AskUserField.Text, no property here has a default, so id and text must both be
     * present to decode, as in every variant.
     */
    @AiToolModel
    @Serializable
    @SerialName("text")
    data class TextValue(
        @AiToolDescription("The id of the field")
        val id: String,
        @AiToolDescription("The text that the user left in the field")
        val text: String,
    ) : FieldValue

    @AiToolModel
    @Serializable
    @SerialName("choice")
    data class ChoiceValue(
        @AiToolDescription("The id of the field")
        val id: String,
        @AiToolDescription("The option selected")
        val option: String,
    ) : FieldValue

    @AiToolModel
    @Serializable
    @SerialName("checkbox")
    data class CheckboxValue(
        @AiToolDescription("The id of the field")
        val id: String,
        @AiToolDescription("Whether the user checked the box")
        val checked: Boolean,
    ) : FieldValue
}
