package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Carries an application exception as serializable data: type name, message and frames as strings.
 */
@Serializable
data class AppError(
    val code: FailureCode = FailureCode.APP_ERROR,
    val exceptionType: String,
    val message: String,
    val frames: List<String>,
)
