package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where the bytes of a [Media] part are: a file in the conversation's folder, or a URL. */
@Serializable
sealed interface MediaSource {
    @Serializable
    @SerialName("stored")
    data class Stored(val fileName: String) : MediaSource

    @Serializable
    @SerialName("url")
    data class Url(val url: String) : MediaSource
}
