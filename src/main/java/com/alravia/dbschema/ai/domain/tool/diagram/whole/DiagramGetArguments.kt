/*
 * Holds the arguments a diagram fetch takes: one project, a list of diagram names or paths, and a
 * detail level.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Detail defaults to FULL when omitted, which keeps the saved SQL script text.
 */
@AiToolModel
@Serializable
internal data class DiagramGetArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("Each a diagram's name, or its path \"Folder / Name\" where names repeat; at most 100")
    val diagrams: List<String>,
    @AiToolDescription("SUMMARY leaves out the text of the SQL scripts saved with the diagram")
    val detail: Detail = Detail.FULL,
)
