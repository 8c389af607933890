package com.alravia.dbschema.ai.tool.call.dispatch

import kotlinx.serialization.Serializable

/** The codes a database gave for a failed tool call, sent to the AI as the failure's details; each is null when the database gave none. */
@Serializable
data class DatabaseFailureDetails(
    val sqlState: String? = null,
    val vendorCode: Int? = null,
)
