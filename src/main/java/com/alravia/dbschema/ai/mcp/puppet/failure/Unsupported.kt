/*
 * Models, as a serializable tool result, a call the running instance cannot make, listing the JVM
 * launch options that would allow it.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The code parameter defaults to UNSUPPORTED.
 */
@AiToolModel
@Serializable
data class Unsupported(
    val code: FailureCode = FailureCode.UNSUPPORTED,
    @AiToolDescription("The JVM options that an instance has to be launched with to make the call; empty where no launch option grants it")
    val launchOptions: List<String>,
)
