/*
 * Result of opening the data generator, carrying only a defaulted note, so it can be built with no
 * arguments.
 */
package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DataGeneratorOpenResult(
    val note: String = "The data generator is open; the user runs it, and the AI learns nothing of what it writes.",
)
