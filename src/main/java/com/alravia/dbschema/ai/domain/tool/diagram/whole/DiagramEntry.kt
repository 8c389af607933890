/*
 * Serializable summary of one diagram: its name, its tables as an Int, and an open flag.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

@Serializable
data class DiagramEntry(
    val name: String,
    val tables: Int,
    val open: Boolean,
)
