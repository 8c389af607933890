package com.alravia.dbschema.ai.mcp.puppet.screen.window

import kotlinx.serialization.Serializable

/**
 * One type filter on an open [ChooserInfo], carrying its [description] and the accepted
 * [extensions].
 *
 * @property description The filter's human-readable description (e.g. `"Pictures"`).
 * @property extensions The accepted file extensions (e.g. `["jpg", "png"]`).
 */
@Serializable
data class ChooserFilter(
    val description: String,
    val extensions: List<String>,
)
