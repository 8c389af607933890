/*
 * Describes one change the user merged into the model, placing the object by schema, table and
 * name, with its object type.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * schema, table and property default to null. property is described for CHANGED, and schema is
 * absent when the object is itself a schema.
 */
@AiToolModel
@Serializable
data class MergedChange(
    @AiToolDescription("What the merge did to the object in the model")
    val change: MergedChangeKind,
    @AiToolDescription("The schema that holds the object; absent for a schema")
    val schema: String? = null,
    @AiToolDescription("The table or view that holds the object, where one does")
    val table: String? = null,
    val name: String,
    @AiToolDescription("Such as Table, Column, Index or Foreign Key")
    val objectType: String,
    @AiToolDescription("What changed, for CHANGED")
    val property: String? = null
)
