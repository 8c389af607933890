/*
 * Serializable wrapper around one required string that selects a DBMS.
 */
package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DbmsListDataTypesArguments(
    @AiToolDescription("A DBMS id from dbms_list")
    val dbms: String
)
