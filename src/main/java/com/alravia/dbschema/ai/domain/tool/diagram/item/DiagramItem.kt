package com.alravia.dbschema.ai.domain.tool.diagram.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** An item on a diagram, told apart by its "kind"; a [GroupItem] refers to a group by its name. */
@AiToolModel
@Serializable
@JsonClassDiscriminator("kind")
sealed interface DiagramItem {
    /**
     * The SerialName values are the wire discriminators; changing one breaks stored or sent JSON.
     */
    @AiToolModel
    @Serializable
    @SerialName("TABLE")
    data class TableItem(val schema: String, val table: String) : DiagramItem

    @AiToolModel
    @Serializable
    @SerialName("CALLOUT")
    data class CalloutItem(val text: String) : DiagramItem

    @AiToolModel
    @Serializable
    @SerialName("SHAPE")
    data class ShapeItem(val text: String) : DiagramItem

    /**
     * Serializes as {"kind":"GROUP","name":...}; renaming a group leaves this reference stale.
     */
    @AiToolModel
    @Serializable
    @SerialName("GROUP")
    data class GroupItem(val name: String) : DiagramItem
}
