package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * Each row lists one cell per entry in columns, in the same order; a null cell is kept apart from
 * an empty string.
 */
@Serializable
data class TableSample(
    val table: String,
    val columns: List<String>,
    val rows: List<List<String?>>,
    val moreRowsExist: Boolean,
    /** True when reading stopped early because the sample hit its size cap. */
    val stoppedAtSizeCap: Boolean = false,
    /** How many cells were cut short by the per-cell limit. */
    val truncatedCells: Int = 0
)
