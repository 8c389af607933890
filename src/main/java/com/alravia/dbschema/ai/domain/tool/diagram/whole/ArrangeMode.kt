package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.GroupMode

/**
 * Serialized arrange choice; each constant carries the GroupMode it stands for, read back through
 * getGrouping.
 */
@AiToolModel
@Serializable
enum class ArrangeMode(val grouping: GroupMode) {
    ARRANGE_ONLY(GroupMode.SIMPLE),
    GROUP_AND_ARRANGE(GroupMode.KEEP_GROUPS),
    CLUSTERS_WITHOUT_GROUPS(GroupMode.REMOVE_GROUPS)
}
