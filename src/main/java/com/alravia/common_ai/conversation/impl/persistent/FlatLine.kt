/*
 * One serializable conversation line, pairing a role with its content.
 */
package com.alravia.common_ai.conversation.impl.persistent

import kotlinx.serialization.Serializable

@Serializable
internal data class FlatLine(
    val role: FlatRole,
    val content: FlatContent,
)
