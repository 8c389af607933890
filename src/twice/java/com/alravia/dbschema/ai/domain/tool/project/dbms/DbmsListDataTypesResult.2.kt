package com.alravia.dbschema.ai.domain.tool.project.dbms

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** What listing the data types of a DBMS returns. */
@Serializable
@AiToolModel
data class DbmsListDataTypesResult(
    val dataNotice: String = "",
    val types: List<DataTypeEntry>,
)
