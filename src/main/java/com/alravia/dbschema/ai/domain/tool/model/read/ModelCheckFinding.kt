/*
 * Carries one finding from a model check as a serializable record: which check raised it, its
 * level and message, and the unit it concerns, given by kind, optional schema and table, and name.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only schema and table have defaults, null, so every finding must state its check, title, level,
 * message, unit kind and name.
 */
@AiToolModel
@Serializable
internal data class ModelCheckFinding(
    val checkId: String,
    val title: String,
    val level: String,
    val message: String,
    @AiToolDescription("What the finding is about, such as Table, Column or Foreign Key")
    val unitKind: String,
    val schema: String? = null,
    @AiToolDescription("The table that holds the unit; absent where the unit is a table or a schema")
    val table: String? = null,
    val name: String,
)
