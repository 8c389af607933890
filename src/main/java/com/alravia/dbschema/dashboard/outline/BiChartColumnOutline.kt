/*
 * Describes one chart column as data: the slot it fills, plus optional field, aggregation,
 * formatting and styling settings.
 */
package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only slot, showValues and inTooltip have no default, so kotlinx.serialization requires them when
 * decoding.
 */
@AiToolModel
@Serializable
data class BiChartColumnOutline(
    val slot: String,
    val field: String? = null,
    val type: String? = null,
    val timeUnit: String? = null,
    val sort: String? = null,
    val aggregate: String? = null,
    val format: String? = null,
    val label: String? = null,
    val color: String? = null,
    val lineStyle: String? = null,
    val markers: Boolean? = null,
    val axis: String? = null,
    val showValues: Boolean,
    val inTooltip: Boolean,
)
