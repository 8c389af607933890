package com.alravia.dbschema.ai.domain.tool.askuser

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Polymorphic JSON picks the subtype by a "kind" property, e.g. {"kind":"choice",...}.
 */
@Serializable
@JsonClassDiscriminator("kind")
sealed interface AskUserField {
    /**
     * The SerialName values are wire tags; renaming one breaks existing JSON.
     */
    @Serializable
    @SerialName("text")
    data class Text(
        val id: String,
        val label: String,
        val initialValue: String? = null,
    ) : AskUserField

    /**
     * Options are plain strings with no default, so JSON must supply them.
     */
    @Serializable
    @SerialName("choice")
    data class Choice(
        val id: String,
        val label: String,
        val options: List<String>,
    ) : AskUserField

    @Serializable
    @SerialName("checkbox")
    data class Checkbox(
        val id: String,
        val label: String,
    ) : AskUserField
}
