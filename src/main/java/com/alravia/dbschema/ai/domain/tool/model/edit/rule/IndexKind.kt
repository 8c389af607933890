package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.schema.IndexType
import kotlinx.serialization.Serializable

/**
 * Serialized index kind; each constant carries the schema IndexType it maps to, so the two enums
 * must stay paired one to one.
 */
@AiToolModel
@Serializable
enum class IndexKind(val indexType: IndexType) {
    PRIMARY_KEY(IndexType.PRIMARY_KEY),
    UNIQUE_KEY(IndexType.UNIQUE_KEY),
    UNIQUE_INDEX(IndexType.UNIQUE_INDEX),
    NORMAL(IndexType.NORMAL)
}
