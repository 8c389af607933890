/*
 * Names a project and one schema, then lists the objects to delete there, so every item in a
 * single request shares that projectId and schema.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import kotlinx.serialization.Serializable
import unnamed.Stable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Stable
@Serializable
data class ObjectDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val objects: List<ObjectDeleteItem>
)
