/*
 * Holds the input for converting an open project to another DBMS: the project's id, the target
 * DBMS id and an optional Inheritance choice.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import com.alravia.dbschema.ai.domain.tool.project.conversion.Inheritance

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * inheritance defaults to null, so callers may leave it out; its description limits its use to
 * projects with sub-tables.
 */
@AiToolModel
@Serializable
data class ProjectConvertArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("A DBMS id from dbms_list")
    val dbms: String,
    @AiToolDescription("Needed only where the project has sub-tables (tables with a super-table)")
    val inheritance: Inheritance? = null
)
