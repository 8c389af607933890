package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Snapshot of the settings values.
 */
@AiToolModel
@Serializable
data class SettingsGetResult(
    @AiToolDescription("Of relational projects and logical designs")
    val notation: NotationKind,
    @AiToolDescription("MongoDB projects keep a notation of their own")
    val mongoDbNotation: NotationKind,
    @AiToolDescription("Absent while never set; logical designs then draw strictly, other projects do not")
    val strict: Boolean? = null,
    @AiToolDescription("The master switch of model checks; while false, no check runs")
    val checksEnabled: Boolean,
    @AiToolDescription("Whether new names change letter case; only with dbms")
    val convertNames: Boolean? = null,
    @AiToolDescription("Whether generated SQL prefixes tables with the schema; only with dbms")
    val prefixTablesWithSchema: Boolean? = null,
)
