package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.schema.ForeignKeyAction
import kotlinx.serialization.Serializable

/**
 * Serialized foreign-key action; each constant maps to one ForeignKeyAction, which callers get
 * through getAction.
 */
@AiToolModel
@Serializable
enum class ReferentialAction(val action: ForeignKeyAction) {
    NO_ACTION(ForeignKeyAction.noAction),
    CASCADE(ForeignKeyAction.cascade),
    RESTRICT(ForeignKeyAction.restrict),
    SET_NULL(ForeignKeyAction.setNull)
}
