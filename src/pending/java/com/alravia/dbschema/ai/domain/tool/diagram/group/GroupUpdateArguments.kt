package com.alravia.dbschema.ai.domain.tool.diagram.group

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath

import kotlinx.serialization.Serializable

/**
 * Serializable update input where null name or color and empty add or remove lists each mean leave
 * that part unchanged.
 */
@Serializable
data class GroupUpdateArguments(
    val projectId: String,
    val diagram: String,
    val group: String,
    val name: String? = null,
    val addTables: List<TablePath> = emptyList(),
    val removeTables: List<TablePath> = emptyList(),
    val color: String? = null
)
