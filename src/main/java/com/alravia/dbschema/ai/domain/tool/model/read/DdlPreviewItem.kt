/*
 * Names one model object for a DDL preview, found by its schema, its kind and its name within that
 * schema.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DdlPreviewItem(
    @AiToolDescription("Name, or catalog.name where two catalogs hold the name")
    val schema: String,
    val kind: ModelObjectKind,
    val name: String,
)
