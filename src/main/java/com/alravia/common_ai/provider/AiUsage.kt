/*
 * Holds token counts for AI provider calls, split into uncached input, five-minute and one-hour
 * cache writes, cache reads and output, and totals them with plus.
 */
package com.alravia.common_ai.provider

import kotlinx.serialization.Serializable

@Serializable
data class AiUsage(
    val uncachedInputTokens: Long,
    val cachedInputWriteFiveMinutesTokens: Long,
    val cachedInputWriteOneHourTokens: Long,
    val cachedReadInputTokens: Long,
    val outputTokens: Long
) {

    /**
     * Sums each of the five counts field by field, so usages from several calls can fold into one
     * total; Long addition wraps silently on overflow.
     */
    operator fun plus(another: AiUsage): AiUsage = AiUsage(
        uncachedInputTokens + another.uncachedInputTokens,
        cachedInputWriteFiveMinutesTokens + another.cachedInputWriteFiveMinutesTokens,
        cachedInputWriteOneHourTokens + another.cachedInputWriteOneHourTokens,
        cachedReadInputTokens + another.cachedReadInputTokens,
        outputTokens + another.outputTokens
    )
}
