package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * The expression is optional and stays null when it is not supplied.
 */
@Serializable
data class TableCheckConstraint(
    val name: String,
    val expression: String? = null,
)
