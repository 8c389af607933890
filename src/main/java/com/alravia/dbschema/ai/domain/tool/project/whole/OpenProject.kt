package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Serialized form of one open project; file and connection are nullable and default to null, so
 * they may be absent from input.
 */
@Serializable
data class OpenProject(
    val id: String,
    val name: String,
    val file: String? = null,
    val dbms: String,
    val logicalDesign: Boolean,
    val connection: ProjectConnection? = null,
    val online: Boolean,
    val unsavedChanges: Boolean,
    val front: Boolean
)
