/*
 * Names a table by name, with an optional schema; when the serialized input has no schema, it
 * decodes as null.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class TableRef(
    val table: String,
    @AiToolDescription("Omitted: the referencing table's schema")
    val schema: String? = null,
)
