/*
 * Describes one database schema by its name, with a comment defaulting to null.
 */
package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class LiveSchema(val name: String, val comment: String? = null)
