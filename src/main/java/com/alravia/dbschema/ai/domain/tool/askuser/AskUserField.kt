/*
 * Defines three kinds of form field, each serialized as a JSON object whose kind key picks the
 * variant; every variant needs an id and a label.
 */
package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonClassDiscriminator
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * JsonClassDiscriminator sets the type key to kind instead of the default type, so
 * {"kind":"text","id":"name","label":"Name"} decodes to Text with initialValue null.
 */
@AiToolModel
@Serializable
@JsonClassDiscriminator("kind")
sealed interface AskUserField {
    /**
     * initialValue is nullable and defaults to null, so a text field may leave it out of the JSON.
     */
    @AiToolModel
    @Serializable
    @SerialName("text")
    data class Text(
        @AiToolDescription("Names the field in the values answered")
        val id: String,
        @AiToolDescription("Shown beside the field")
        val label: String,
        @AiToolDescription("The text that the field starts with; empty when absent")
        val initialValue: String? = null,
    ) : AskUserField

    /**
     * options has no default, so a choice object that lacks it fails to decode.
     */
    @AiToolModel
    @Serializable
    @SerialName("choice")
    data class Choice(
        @AiToolDescription("Names the field in the values answered")
        val id: String,
        @AiToolDescription("Shown beside the field")
        val label: String,
        @AiToolDescription("What the user chooses among, at least one; the first is selected at first")
        val options: List<String>,
    ) : AskUserField

    /**
     * Holds only id and label, so no starting state travels with the field.
     */
    @AiToolModel
    @Serializable
    @SerialName("checkbox")
    data class Checkbox(
        @AiToolDescription("Names the field in the values answered")
        val id: String,
        @AiToolDescription("Shown beside the checkbox, which starts unchecked")
        val label: String,
    ) : AskUserField
}
