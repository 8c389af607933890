package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import unnamed.AiToolModelMarkerOnyx

/** Arguments for listing the data types of a DBMS. */
@Serializable
@AiToolModelMarkerOnyx
data class DbmsListDataTypesArguments(
        @AiToolDescription("A DBMS id from dbms_list")
 val dbms:String,
)
