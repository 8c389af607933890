/*
 * Result of a naming-settings update. Both Booleans are non-null and have no default, so every
 * result carries both values. warning defaults to null when not set.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DbmsNamingUpdateResult(
    val convertNames: Boolean,
    val prefixTablesWithSchema: Boolean,
    @AiToolDescription("Present where the call turned the schema prefix off")
    val warning: String? = null,
)
