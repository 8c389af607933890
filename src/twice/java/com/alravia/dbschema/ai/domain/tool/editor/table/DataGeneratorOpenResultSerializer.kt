package com.alravia.dbschema.ai.domain.tool.editor.table

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.Phrases

/**
 * The result of opening the data generator; it carries only a note.
 */
@Serializable
@AiToolModel
public data class DataGeneratorOpenResult(
    val note: String =
        Phrases.GENERATOR_OPEN_NOTE,
)
