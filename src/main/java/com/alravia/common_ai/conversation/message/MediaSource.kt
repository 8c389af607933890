/*
 * Locates a media part either by stored file name or by URL, with "stored" and "url" tagging each
 * case in serialized JSON.
 */
package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface MediaSource {
    @Serializable
    @SerialName("stored")
    data class Stored(val fileName: String) : MediaSource

    @Serializable
    @SerialName("url")
    data class Url(val url: String) : MediaSource
}
