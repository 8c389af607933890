package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A single model object found by a model search.
 */
@AiToolModel
@Serializable
data class ModelSearchMatch(
    val kind: ModelObjectKind,
    val schema: String,
    /** The enclosing table, when there is one. */
    @AiToolDescription("The table or view that holds a column, or that a trigger or rule belongs to")
    val table: String? = null,
    @AiToolDescription("A sub-column is named by its path, such as address.city")
    val name: String,
    @AiToolDescription("Cut at 200 characters")
    val comment: String? = null,
    /** Which part of the object matched. */
    @AiToolDescription("DEFINITION where the object matched in its definition alone; absent where its name or comment matched")
    val matchedIn: MatchedIn? = null,
)
