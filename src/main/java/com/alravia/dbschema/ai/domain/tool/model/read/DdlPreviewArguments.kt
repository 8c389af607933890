/*
 * Carries the input of a DDL preview call: the project, optionally which objects to render, and
 * the character offset from which to continue a paged answer.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * projectId is the only field without a default, so every call must send it, while objects falls
 * back to null and offset to 0.
 */
@AiToolModel
@Serializable
data class DdlPreviewArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val objects: List<DdlPreviewItem>? = null,
    /** Character offset at which the text starts (0 for the beginning). */
    @AiToolDescription("The character in the whole DDL where the answer starts; 0 for the beginning, else the nextOffset of the previous answer. Each call generates the DDL again (the whole model's also runs the sync init script again), so a model changed between calls gives a different DDL, which totalCharacters shows")
    val offset: Int = 0,
)
