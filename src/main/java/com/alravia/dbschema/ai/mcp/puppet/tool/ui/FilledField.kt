package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** Per-field result of a fill. */
@AiToolModel
@Serializable
data class FilledField(
    @AiToolDescription("Id path of the field; absent if its target did not resolve")
    val path: String? = null,
    @AiToolDescription("Value held after filling, as ui_type_text or ui_select_item report it, the checked items of a CheckComboBox one per line, or \"true\"/\"false\"; absent on failure and for a password field")
    val value: String? = null,
    @AiToolDescription("Failure message; absent if filled")
    val failure: String? = null,
    @AiToolDescription("Failure details, as ui_type_text, ui_select_item or the FILLABLE check report them; absent if filled")
    val failureDetails: JsonObject? = null,
)
