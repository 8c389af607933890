package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec
import kotlinx.serialization.Serializable

/**
 * One index to create on the named table, with its definition given as an IndexSpec.
 */
@Serializable
internal data class IndexCreateItem(
    val table: String,
    val index: IndexSpec,
)
