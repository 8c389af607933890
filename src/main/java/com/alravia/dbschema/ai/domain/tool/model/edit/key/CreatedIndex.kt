package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * One index that was created.
 *
 * @property table The name of the table the index belongs to.
 * @property name The index's name.
 * @property madeMandatory Columns that were set to mandatory. Null when none
 *                were.
 */
@Serializable
data class CreatedIndex(
    val table: String,
    val name: String,
    val madeMandatory: List<String>? = null,
)
