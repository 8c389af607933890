/*
 * Holds a container's column and row names, its variables and its child node outlines.
 */
package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * copyLimit is the only property that may be left out when decoding.
 */
@AiToolModel
@Serializable
data class BiContainerOutline(
    val columns: List<String>,
    val rows: List<String>,
    val variables: List<BiVariableOutline>,
    val nodes: List<BiNodeOutline>,
    val copyLimit: Int? = null,
)
