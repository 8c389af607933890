/*
 * Models, as a serializable tool result, a failure in which a named check rejected its target, so
 * the requested action was not carried out.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The code parameter defaults to NOT_ACTIONABLE, so only check, path and detail need to be given;
 * all three are plain strings, and an empty path is a valid value meaning no node on the way
 * carried an id.
 */
@AiToolModel
@Serializable
data class NotActionable(
    val code: FailureCode = FailureCode.NOT_ACTIONABLE,
    @AiToolDescription("The name of the check that failed: an actionability check's name, or the name of a check that the tool or the diagram resolver owns, which the tool's description gives; for an element of a diagram, CLICKABLE where the pane would not hit it at a click, ROUTED where a relation has no line yet, and VISIBLE where a capture of it was refused because it is scrolled outside the area the pane currently shows")
    val check: String,
    @AiToolDescription("The id path of the target, from the scene root down; empty when nothing on the way carries an id")
    val path: String,
    @AiToolDescription("What the check saw: the node a click would land on instead, the ancestor that hides, clips or disables the target, the bounds that moved, or the class of a control that cannot be typed into")
    val detail: String,
)
