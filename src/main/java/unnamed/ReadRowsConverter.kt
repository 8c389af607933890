package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.QueryRows

/** Hands the values of [readRows] on as a [QueryRows], leaving its data notice at its default. */
internal fun toQueryRows(readRows: ReadRows): QueryRows = QueryRows(
    columns = readRows.columns,
    rows = readRows.rows,
    moreRowsExist = readRows.moreRowsExist,
    stoppedAtSizeCap = readRows.stoppedAtSizeCap,
    truncatedCells = readRows.truncatedCells,
)
