package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.ExportFormat

@AiToolModel
@Serializable
enum class ResultFormat(val format: ExportFormat) {
    /**
     * Each constant wraps one export format; serialized input picks the constant by name, and
     * getFormat gives the wrapped value.
     */
    JSON(ExportFormat.JSON),
    CSV_COMMA(ExportFormat.CSVComma),
    CSV_TAB(ExportFormat.CSVTab),
    CSV_PIPE(ExportFormat.CSVPipe),
    XML(ExportFormat.XML),
    MD(ExportFormat.MD)
}
