/*
 * Pairs the id path of a node with one part of that node as a serializable value. Both fields are
 * required and have no defaults. They are meant to be copied unchanged into a target's id and
 * part.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class PartAddress(
    @AiToolDescription("The id path of the node the part belongs to, to copy into a target's id")
    val id : String,
    @AiToolDescription("The part, to copy into a target's part")
    val part : AddressPart
)
