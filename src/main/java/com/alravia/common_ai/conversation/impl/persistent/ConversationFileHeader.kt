/*
 * Serializable header for a stored conversation; migratedFrom defaults to null, so encoded headers
 * without that field still decode.
 */
package com.alravia.common_ai.conversation.impl.persistent

import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
internal data class ConversationFileHeader(
    val version: Int,
    val id: String,
    val createdAt: Instant,
    val title: String?,
    val migratedFrom: MigratedFlatFile? = null,
)
