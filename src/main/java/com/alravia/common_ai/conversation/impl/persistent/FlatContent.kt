/*
 * Closed serializable set of message content kinds, each tagged in encoded form by its SerialName,
 * TEXT or ATTACHMENT.
 */
package com.alravia.common_ai.conversation.impl.persistent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal sealed interface FlatContent {
    @Serializable
    @SerialName("TEXT")
    data class Text(val text: String) : FlatContent

    @Serializable
    @SerialName("ATTACHMENT")
    data class Attachment(
        val name: String,
        val text: String,
        val language: String? = null,
    ) : FlatContent
}
