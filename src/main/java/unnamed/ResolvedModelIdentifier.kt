package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/** A model identifier found in the text at [line] between [startCharacter] and [endCharacter], resolved to [unit]. */
data class ResolvedModelIdentifier(
    val line: Int,
    val startCharacter: Int,
    val endCharacter: Int,
    val unit: TreeUnit,
    val navigable: Boolean = false
)
