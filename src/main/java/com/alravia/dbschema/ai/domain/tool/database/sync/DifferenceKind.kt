/*
 * Three serializable constants encoded by name; adding one leaves existing encoded values
 * readable.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class DifferenceKind {

    ONLY_IN_MODEL,

    ONLY_IN_DATABASE,

    DIFFERS
}
