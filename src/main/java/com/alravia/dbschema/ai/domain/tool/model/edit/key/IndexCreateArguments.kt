/*
 * Serializable arguments for creating one or more indexes, all within one schema of one project.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Internal, so only code in the same module can build these arguments.
 */
@AiToolModel
@Serializable
internal data class IndexCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val indexes: List<IndexCreateItem>
)
