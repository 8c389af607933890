package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable

/**
 * Serializable tool argument naming the DBMS whose data types are listed.
 */
@Serializable
data class DbmsListDataTypesArguments(
    val dbms: String
)
