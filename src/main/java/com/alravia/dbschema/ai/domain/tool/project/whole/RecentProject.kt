package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Only name, file and exists are required; dbms, lastOpened and openAs may be absent.
 */
@Serializable
data class RecentProject(
    val name: String,
    val file: String,
    val dbms: String? = null,
    val lastOpened: String? = null,
    val exists: Boolean,
    val openAs: String? = null,
)
