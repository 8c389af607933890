/*
 * Serializable record of one moved diagram item, given as a string, with its new x and y position.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class MovedItem(
    val item: String,
    val x: Int,
    val y: Int,
)
