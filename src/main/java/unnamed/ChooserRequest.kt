package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserFilter
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind
import java.io.File

/**
 * The whole of what a chooser request carries, the initial directory as a [File].
 * [toChooserInfo] renders it as a [ChooserInfo], the directory as its path.
 */
data class ChooserRequest(
    val kind: ChooserKind,
    val title: String,
    val initialDirectory: File?,
    val initialFileName: String?,
    val filters: List<ChooserFilter>,
    val owner: String?,
) {

    /** The same fields, the directory as its path. */
    fun toChooserInfo(): ChooserInfo = ChooserInfo(
        kind = kind,
        title = title,
        initialDirectory = initialDirectory?.path,
        initialFileName = initialFileName,
        filters = filters,
        owner = owner,
    )
}
