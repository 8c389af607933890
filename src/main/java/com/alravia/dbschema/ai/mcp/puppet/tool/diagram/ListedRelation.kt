/*
 * Represents one foreign-key relation in a diagram listing, naming its source and target entities
 * and reporting whether a line was routed for it and whether a click could reach that line.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * routed and clickable are kept apart: a routed line still reports clickable false when each tried
 * point hits another element or overlapping labels. Both target and address default to null, and
 * target is null when the target is gone.
 */
@AiToolModel
@Serializable
internal data class ListedRelation(@AiToolDescription("Foreign key name, as an address's relation takes it") val name: String, @AiToolDescription("Name of the source entity, as an address's table takes it") val table: String, @AiToolDescription("Name of the target entity; absent if the target is gone") val target: String? = null,
                                   @AiToolDescription("Whether the router drew a line: false before routing, for a relation it skips (target off the diagram, hidden, or a hidden deduced relation), and for one it found no path for, which leaves routing at CONNECTED_SOME")
                                   val routed: Boolean, @AiToolDescription("Whether a click can land on the line: false if something else is hit at every point tried (another element, or overlapping relations or name labels), or at a zoom that does not draw relation lines") val clickable: Boolean, @AiToolDescription("Address of the relation's line; absent if the pane has no id path") val address: Address? = null)
