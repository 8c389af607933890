package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Order matters to anything using ordinal or entries; the serializer itself matches by name.
 */
@AiToolModel
@Serializable
enum class ModelObjectKind {
    TABLE,
    COLUMN,
    VIEW,
    MATERIALIZED_VIEW,
    PROCEDURE,
    FUNCTION,
    TRIGGER,
    SEQUENCE,
    USER_DATA_TYPE,
    RULE
}
