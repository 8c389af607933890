package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One named box on the diagram with the tables inside it. [x], [y], [width] and [height]
 * are the box's own rectangle.
 */
@AiToolModel
@Serializable
data class DiagramGroupBox(
    val name: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val color: String,
    val tables: List<String>,
)
