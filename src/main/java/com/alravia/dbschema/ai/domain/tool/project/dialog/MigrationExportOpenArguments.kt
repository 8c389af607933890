package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * Required projectId with no default; input lacking it fails deserialization.
 */
@Serializable
data class MigrationExportOpenArguments(
    val projectId: String,
)
