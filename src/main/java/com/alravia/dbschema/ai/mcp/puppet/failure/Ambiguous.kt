/*
 * A serializable failure record naming what was looked up and every candidate it matched.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

@Serializable
data class Ambiguous(
    val code: FailureCode = FailureCode.AMBIGUOUS,
    val what: String,
    val matches: List<String>,
)
