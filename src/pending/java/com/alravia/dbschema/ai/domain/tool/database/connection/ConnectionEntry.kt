package com.alravia.dbschema.ai.domain.tool.database.connection

import kotlinx.serialization.Serializable

/**
 * The serializable field names here form the wire shape, so renaming a property changes the output
 * JSON.
 */
@Serializable
data class ConnectionEntry(
    val id: String,
    val name: String,
    val dbms: String,
    val environment: WireEnvironment,
    val connected: Boolean,
    /** Ids of the projects sharing this connection; empty unless set. */
    val projectIds: List<String> = emptyList(),
)
