/*
 * Serializable pairing of a group's name with its number of tables.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ArrangedGroup(val name: String, val tables: Int)
