/*
 * Pairs an optional chart type with its column outlines.
 */
package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The columns property has no default, so decoding requires it.
 */
@AiToolModel
@Serializable
data class BiChartOutline(
    val type: String? = null,
    val columns: List<BiChartColumnOutline>,
)
