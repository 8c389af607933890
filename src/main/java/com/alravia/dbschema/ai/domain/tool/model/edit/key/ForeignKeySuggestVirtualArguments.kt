/*
 * Arguments for requesting suggested virtual foreign keys within one schema of an open project.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Both fkPattern and limit have defaults, so a request needs only projectId and schema.
 * kotlinx.serialization fills omitted fields from those defaults: null for the pattern and 100 for
 * the limit.
 */
@AiToolModel
@Serializable
data class ForeignKeySuggestVirtualArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("Regular expression for the referring column; ~pkTable~ and ~pkColumn~ stand for the referred table and column; without it, columns match by equal names")
    val fkPattern: String? = null,
    @AiToolDescription("Max suggestions; capped at 500")
    val limit: Int = 100,
)
