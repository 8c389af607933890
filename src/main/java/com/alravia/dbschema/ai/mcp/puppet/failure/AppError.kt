/*
 * A serializable failure record describing an exception the application threw, by the exception
 * class's simple name, its message and a few innermost stack frames.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Code defaults to APP_ERROR; an empty message means the exception carried none, and frames holds
 * at most five entries, outermost last.
 */
@AiToolModel
@Serializable
data class AppError(
    val code: FailureCode = FailureCode.APP_ERROR,
    @AiToolDescription("The simple name of the exception class the application threw")
    val exceptionType: String,
    @AiToolDescription("The message the exception carried; empty when it carried none")
    val message: String,
    @AiToolDescription("The innermost stack frames, outermost last, at most 5 of them")
    val frames: List<String>,
)
