package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Takes the project file to open. The file is required and has no default, so decoding fails when
 * it is absent.
 */
@Serializable
internal data class ProjectOpenArguments(val file: String)
