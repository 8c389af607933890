package com.alravia.dbschema.ai.domain.tool.project.dbms

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Decoded by constant name, so renaming a constant breaks previously stored values.
 */
@AiToolModel
@Serializable
enum class TypePrecision {

    NONE,
    LENGTH,
    PRECISION,
    DECIMAL,
    ENUMERATION
}
