package com.alravia.dbschema.ai.domain.tool.project.dbms

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/** Arguments for listing the data types of a DBMS. */
@Serializable
@AiToolModel
data class DbmsListDataTypesArguments(
        @AiToolDescription("A DBMS id from dbms_list")
 val dbms:String,
)
