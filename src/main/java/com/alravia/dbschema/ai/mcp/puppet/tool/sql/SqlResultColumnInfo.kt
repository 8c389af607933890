/*
 * Describes one SQL result column as a serializable tool model, pairing the column name with the
 * name of its value type.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SqlResultColumnInfo(
    val name: String,
    @AiToolDescription("ValueType name, e.g. VARCHAR, INTEGER, TIMESTAMP")
    val type: String,
)
