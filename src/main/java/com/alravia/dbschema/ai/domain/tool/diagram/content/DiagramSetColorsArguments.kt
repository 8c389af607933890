package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable

/**
 * Arguments for coloring tables on one named diagram of a project; each entry names its table.
 */
@Serializable
internal data class DiagramSetColorsArguments(
    val projectId: String,
    val diagram: String,
    val colors: List<TableColor>,
)
