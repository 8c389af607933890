package com.alravia.dbschema.ai.domain.tool.database.connection

import kotlinx.serialization.Serializable

/**
 * Only dbms and name are required; the other connection fields are nullable and default to null
 * when absent.
 */
@Serializable
data class ConnectionCreateOpenArguments(
    val dbms: String,
    val name: String,
    val host: String? = null,
    val port: Int? = null,
    val database: String? = null,
    val user: String? = null,
)
