/*
 * Describes one saved connection in a listing: its id and name, its DBMS and environment, whether
 * DbSchema has it open, and which open projects use it.
 */
package com.alravia.dbschema.ai.domain.tool.database.connection

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * projectIds falls back to an empty list, so decoding input that lacks the key gives no projects
 * rather than null.
 */
@AiToolModel
@Serializable
data class ConnectionEntry(
    @AiToolDescription("The id that the database tools take as connectionId")
    val id: String,
    val name: String,
    val dbms: String,
    val environment: WireEnvironment,
    @AiToolDescription("Whether DbSchema holds an open connection to it")
    val connected: Boolean,
    /** Ids of the projects sharing this connection; empty unless set. */
    @AiToolDescription("The ids of the open projects connected to it now")
    val projectIds: List<String> = emptyList(),
)
