package com.alravia.dbschema.ai.domain.tool.model.tag

import kotlinx.serialization.Serializable

/**
 * Serializable pair of a tag name and its value, both required non-null strings.
 */
@Serializable
data class CommentTagValue(
    val name: String,
    val value: String
)
