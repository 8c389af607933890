package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Result of a check-constraint creation.
 *
 * @property name The constraint's name.
 * @property note Extra caveats to relay to the user. Null when nothing needs
 *                calling out.
 */
@AiToolModel
@Serializable
data class ConstraintCreateResult(
    val name: String,
    val note: String? = null,
)
