/*
 * Describes a whole dashboard as its id and name, its variables and sources, and one root node.
 */
package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No property has a default, so decoding requires all of them.
 */
@AiToolModel
@Serializable
data class BiDashboardOutline(
    val id: String,
    val name: String,
    val variables: List<BiVariableOutline>,
    val sources: List<BiSourceOutline>,
    val root: BiNodeOutline,
)
