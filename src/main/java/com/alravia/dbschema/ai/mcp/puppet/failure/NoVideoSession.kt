/*
 * A serializable failure record carrying the name of the tool that starts a session, with code
 * defaulting to NO_VIDEO_SESSION.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class NoVideoSession(
    val code: FailureCode = FailureCode.NO_VIDEO_SESSION,
    @AiToolDescription("The tool that starts a session")
    val startTool: String,
)
