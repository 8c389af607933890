package com.alravia.dbschema.ai.domain.tool.editor.saved

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serialized kind of saved editor; unlike the other enums here it carries no mapped value, so the
 * constant name alone is the serial form.
 */
@AiToolModel
@Serializable
enum class SavedEditorKind {
    /**
     * Renaming a constant changes the name written and read by the serializer.
     */
    SCRIPT,
    QUERY,
    BROWSE
}
