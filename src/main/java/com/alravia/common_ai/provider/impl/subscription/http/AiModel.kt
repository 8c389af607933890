/*
 * Serializable model entry: an API id, display name and provider id.
 */
package com.alravia.common_ai.provider.impl.subscription.http

import kotlinx.serialization.Serializable

@Serializable
data class AiModel(
    val apiId: String,
    val displayName: String,
    val providerId: String
)
