/*
 * Names one target of a check silence and the check's id, with optional fields that narrow the
 * target from the schema down to a table or one part of it.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.check

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Each field has a null default except check, so check is the only one an input must supply when
 * this is decoded.
 */
@AiToolModel
@Serializable
data class ModelCheckSilenceItem(
    @AiToolDescription("Omitted: the schema itself")
    val table: String? = null,
    @AiToolDescription("At most one of column, index, foreignKey and constraint; none: the table itself")
    val column: String? = null,
    val index: String? = null,
    val foreignKey: String? = null,
    val constraint: String? = null,
    @AiToolDescription("The check's id, such as no-pk")
    val check: String,
)
