/*
 * Holds the serializable arguments of a model search tool call, and its AiToolDescription texts
 * describe the fields to the tool's caller.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only projectId and pattern have no default. When the caller leaves the others out, kinds is an
 * empty list, schema is null, inDefinitions is false, offset is 0 and limit is 50.
 */
@AiToolModel
@Serializable
data class ModelSearchArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val pattern: String,
    @AiToolDescription("Empty for every kind")
    val kinds: List<ModelObjectKind> = emptyList(),
    @AiToolDescription("Name, or catalog.name where two catalogs hold the name")
    val schema: String? = null,
    @AiToolDescription("True to also match the definition text of views, routines, triggers, rules, sequences and user data types. In a definition the pattern matches where it occurs anywhere in the text, as if wrapped in *, ignoring case; use it to find where a column or table is used. A match found in the definition alone has matchedIn DEFINITION")
    val inDefinitions: Boolean = false,
    val offset: Int = 0,
    @AiToolDescription("Max matches; capped at 200")
    val limit: Int = 50,
)
