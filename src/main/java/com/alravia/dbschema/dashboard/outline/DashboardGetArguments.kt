package com.alravia.dbschema.dashboard.outline

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** Input of dashboard_get: the project and the dashboard to outline. */
@AiToolModel
@Serializable
data class DashboardGetArguments(
    @AiToolDescription("The project's id from project_list_open") val projectId: String,
    @AiToolDescription("The dashboard's id or name") val dashboard: String,
)
