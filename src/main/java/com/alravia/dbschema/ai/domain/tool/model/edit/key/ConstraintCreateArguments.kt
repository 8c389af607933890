package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for creating a check constraint.
 *
 * @property projectId  Project whose model to edit.
 * @property schema     Schema the target table belongs to.
 * @property table      Table to attach the check to.
 * @property check      Check constraint to add.
 */
@AiToolModel
@Serializable
data class ConstraintCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
    val check: CheckSpec,
)
