package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import unnamed.AiToolModelMarkerOnyx

/** What listing the data types of a DBMS returns. */
@Serializable
@AiToolModelMarkerOnyx
data class DbmsListDataTypesResult(
    val dataNotice: String = "",
    val types: List<DataTypeEntry>,
)
