package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import java.nio.file.Path

/**
 * What the sync report dialog closes with: the report's title, the side the changes are read
 * from, which nodes and whether the script go in, the format, the target file and whether it is
 * opened after writing.
 */
data class ExportRequest(
    val title: String,
    val fromSide: SyncSide,
    val onlyFilteredNodes: Boolean,
    val includeIgnoredNodes: Boolean,
    val includeScript: Boolean,
    val format: DocFormat,
    val target: Path,
    val openAfter: Boolean,
)
