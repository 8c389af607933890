/*
 * Serializable arguments naming a permission plan and a DBMS id; neither has a default, so
 * decoding fails when either is absent.
 */
package com.alravia.dbschema.ai.domain.tool.database.permission

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class PermissionPlanScriptArguments(
    @AiToolDescription("The name of a permission plan")
    val plan: String,
    @AiToolDescription("A DBMS id from dbms_list")
    val dbms: String,
)
