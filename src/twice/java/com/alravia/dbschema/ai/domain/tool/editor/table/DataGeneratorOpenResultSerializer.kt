package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import unnamed.AiToolModelStub
import unnamed.Phrases

/**
 * The result of opening the data generator; it carries only a note.
 */
@Serializable
@AiToolModelStub
public data class DataGeneratorOpenResult(
    val note: String =
        Phrases.GENERATOR_OPEN_NOTE,
)
