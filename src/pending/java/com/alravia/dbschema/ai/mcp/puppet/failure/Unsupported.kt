package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Lists launch options the failure is about; may be empty.
 */
@Serializable
data class Unsupported(
    val code: FailureCode = FailureCode.UNSUPPORTED,
    val launchOptions: List<String>,
)
