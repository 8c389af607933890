package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Each row lists one cell per entry in columns, in the same order; a null cell is kept apart from
 * an empty string.
 */
@AiToolModel
@Serializable
data class TableSample(
    @AiToolDescription("As the database spells it")
    val table: String,
    val columns: List<String>,
    @AiToolDescription("Each row's values in the order of columns, as text; null for NULL, <binary> for binary")
    val rows: List<List<String?>>,
    @AiToolDescription("Whether rows beyond those answered exist")
    val moreRowsExist: Boolean,
    /** True when reading stopped early because the sample hit its size cap. */
    @AiToolDescription("Whether the rows stopped early to stay within the answer's size cap")
    val stoppedAtSizeCap: Boolean = false,
    /** How many cells were cut short by the per-cell limit. */
    @AiToolDescription("How many values were cut short to fit the size caps")
    val truncatedCells: Int = 0
)
