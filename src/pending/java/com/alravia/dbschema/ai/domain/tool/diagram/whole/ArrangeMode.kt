package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.LayoutMode

/**
 * Serialized arrange choice; each constant carries the LayoutMode it stands for, read back through
 * getGrouping.
 */
@AiToolModel
@Serializable
enum class ArrangeMode(val grouping: LayoutMode) {
    ARRANGE_ONLY(LayoutMode.SIMPLE),
    GROUP_AND_ARRANGE(LayoutMode.KEEP_GROUPS),
    CLUSTERS_WITHOUT_GROUPS(LayoutMode.REMOVE_GROUPS)
}
