package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * alreadyOpen tells the caller whether projectId refers to a project that was open before this
 * call.
 */
@Serializable
internal data class ProjectOpenResult(val projectId: String, val alreadyOpen: Boolean)
