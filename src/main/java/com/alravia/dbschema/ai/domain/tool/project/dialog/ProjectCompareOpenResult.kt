/*
 * Serializable result of a project comparison where identical is always set; opened and note
 * default to null, so a result for identical projects needs only identical = true.
 */
package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ProjectCompareOpenResult(
    @AiToolDescription("Whether the projects hold the same objects, as the project's sync filter compares them")
    val identical: Boolean,
    @AiToolDescription("The dialogs that opened; absent where the projects are identical")
    val opened: String? = null,
    @AiToolDescription("Absent where no dialog opened")
    val note: String? = null,
)
