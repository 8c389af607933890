package com.alravia.common_ai.provider.impl.gemini.http

import kotlinx.serialization.Serializable

class GeminiEvent {

    /**
     * Every count defaults to zero, so a payload that omits a field still decodes and reads as no
     * tokens used.
     */
    @Serializable
    data class Usage(
        val promptTokenCount: Long=0,
        val candidatesTokenCount: Long=0,
        val cachedContentTokenCount: Long=0,
        val totalTokenCount: Long=0,

    ){


    }
}
