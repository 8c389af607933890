package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Reply values share the "kind" tags of AskUserField and pair up through id.
 */
@Serializable
@JsonClassDiscriminator("kind")
sealed interface FieldValue {
    @Serializable
    @SerialName("text")
    data class TextValue(
        val id: String,
        val text: String,
    ) : FieldValue

    @Serializable
    @SerialName("choice")
    data class ChoiceValue(
        val id: String,
        val option: String,
    ) : FieldValue

    /**
     * Checkbox carries a Boolean; the other kinds carry strings.
     */
    @Serializable
    @SerialName("checkbox")
    data class CheckboxValue(
        val id: String,
        val checked: Boolean,
    ) : FieldValue
}
