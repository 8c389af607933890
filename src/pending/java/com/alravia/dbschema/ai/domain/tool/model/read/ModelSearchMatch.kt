package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * A single model object found by a model search.
 */
@Serializable
data class ModelSearchMatch(
    val kind: ModelObjectKind,
    val schema: String,
    /** The enclosing table, when there is one. */
    val table: String? = null,
    val name: String,
    val comment: String? = null,
    /** Which part of the object matched. */
    val matchedIn: MatchedIn? = null,
)
