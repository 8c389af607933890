/*
 * Serializable diagram_open result giving the diagram's path and whether its tab was already open,
 * plus a notice.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DiagramOpenResult(
    val dataNotice: String = "",
    val path: String,
    @AiToolDescription("True where the tab was open already and was brought to the front")
    val wasOpen: Boolean
)
