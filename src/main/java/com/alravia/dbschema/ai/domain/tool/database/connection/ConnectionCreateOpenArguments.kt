/*
 * Carries the arguments for creating and opening a saved database connection, read with
 * kotlinx.serialization; only dbms and name lack defaults.
 */
package com.alravia.dbschema.ai.domain.tool.database.connection

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A missing optional key decodes to null, so a caller may send just dbms and name.
 */
@AiToolModel
@Serializable
data class ConnectionCreateOpenArguments(
    @AiToolDescription("A DBMS id from dbms_list")
    val dbms: String,
    val name: String,
    @AiToolDescription("Absent for localhost")
    val host: String? = null,
    @AiToolDescription("Absent for the DBMS's default port")
    val port: Int? = null,
    val database: String? = null,
    val user: String? = null,
)
