/*
 * Wraps the single message text that the exit tool returns, as a serializable result.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class AppExitResult(@AiToolDescription("What happened to the instance and its unsaved changes") val message: String)
