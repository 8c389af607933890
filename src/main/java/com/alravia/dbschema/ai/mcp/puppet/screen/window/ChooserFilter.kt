package com.alravia.dbschema.ai.mcp.puppet.screen.window

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One type filter on an open [ChooserInfo], carrying its [description] and the accepted
 * [extensions].
 *
 * @property description The filter's human-readable description (e.g. `"Pictures"`).
 * @property extensions The accepted file extensions (e.g. `["jpg", "png"]`).
 */
@AiToolModel
@Serializable
data class ChooserFilter(
    @AiToolDescription("The entry's label, such as \"DbSchema Project (.dbs)\"")
    val description: String,
    @AiToolDescription("The globs the entry accepts, such as \"*.dbs\"; \"*.*\" accepts every file")
    val extensions: List<String>,
)
