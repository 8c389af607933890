package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.RelationProperty

/**
 * Serialized choice of text on relation lines; each constant maps to one RelationProperty, which
 * callers get through getTextKey.
 */
@AiToolModel
@Serializable
enum class LineText(val textKey: RelationProperty) {
    FK_NAME(RelationProperty.fk_name),
    COLUMNS(RelationProperty.columns),
    CASCADE(RelationProperty.cascade),
    NO_TEXT(RelationProperty.no_text)
}
