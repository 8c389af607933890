package com.alravia.dbschema.ai.domain.tool.project.whole

import com.alravia.dbschema.ai.domain.tool.project.conversion.Inheritance

import kotlinx.serialization.Serializable

/**
 * Conversion request: inheritance defaults to null, so callers may omit it entirely.
 */
@Serializable
data class ProjectConvertArguments(
    val projectId: String,
    val dbms: String,
    val inheritance: Inheritance? = null
)
