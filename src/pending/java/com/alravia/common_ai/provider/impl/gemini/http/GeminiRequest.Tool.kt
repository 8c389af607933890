package com.alravia.common_ai.provider.impl.gemini.http

import kotlinx.serialization.Serializable

/**
 * Serialized as a Gemini tool entry whose function declarations list the functions the model may
 * call.
 */
@Serializable
data class Tool(
    val functionDeclarations: List<FunctionDeclaration>
)
