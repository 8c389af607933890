package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.AddressSerializer
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolSecret

/** One field to set. */
@AiToolModel
@Serializable
data class FieldToFill(
    @AiToolDescription("A node address, or a text-editor position as ui_type_text takes it")
    @Serializable(with = AddressSerializer::class) val target: Address,
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String? = null,
    /** Text to set. */
    @AiToolDescription("Text for a text control, an item's display text for a combo or choice box, the display texts of the items to leave checked for a CheckComboBox, one per line (\"\" unchecks all), \"true\" or \"false\" for a check box, toggle or radio button. A selected radio button refuses \"false\": fill \"true\" into another button of its group")
    @AiToolSecret
    val value: String,
)
