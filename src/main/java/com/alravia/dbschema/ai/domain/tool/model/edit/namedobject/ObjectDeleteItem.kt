/*
 * Identifies one object to delete inside the schema given by ObjectDeleteArguments, by kind and
 * name, plus an optional table that defaults to null.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.Serializable
import unnamed.Stable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Stable
@Serializable
data class ObjectDeleteItem(
    val kind: ModelObjectKind,
    val name: String,
    @AiToolDescription("The table or view that a TRIGGER is on, or the table that a RULE is on, where several share the name")
    val table: String? = null,
)
