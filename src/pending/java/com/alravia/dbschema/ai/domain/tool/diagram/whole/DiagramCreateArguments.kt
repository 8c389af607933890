package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath

import kotlinx.serialization.Serializable
import unnamed.TablePathSerializer

/**
 * Only projectId and name are required; a missing folder stays null, tables defaults to empty, and
 * arrange defaults to ARRANGE_ONLY.
 */
@Serializable
data class DiagramCreateArguments(
    val projectId: String,
    val name: String,
    val folder: String? = null,
    val tables: List<@Serializable(with = TablePathSerializer::class) TablePath> = emptyList(),
    val arrange: ArrangeMode = ArrangeMode.ARRANGE_ONLY,
)
