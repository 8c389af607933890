/*
 * Serializable record of a migrated flat file's name and sha256 string.
 */
package com.alravia.common_ai.conversation.impl.persistent

import kotlinx.serialization.Serializable

@Serializable
internal data class MigratedFlatFile(
    val fileName: String,
    val sha256: String,
)
