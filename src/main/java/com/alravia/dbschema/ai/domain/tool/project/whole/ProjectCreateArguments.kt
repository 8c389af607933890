/*
 * Holds the name and DBMS choice for creating a new project.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * dbms takes either an id from dbms_list or LogicalDesign, and neither property has a default.
 */
@AiToolModel
@Serializable
data class ProjectCreateArguments(
    val name: String,
    @AiToolDescription("A DBMS id from dbms_list, or LogicalDesign for a design tied to no DBMS")
    val dbms: String
)
