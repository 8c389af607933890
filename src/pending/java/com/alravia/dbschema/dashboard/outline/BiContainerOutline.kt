package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable

/**
 * Every list is required in input, though any may be empty; copyLimit decodes as null when
 * omitted.
 */
@Serializable
data class BiContainerOutline(
    val columns: List<String>,
    val rows: List<String>,
    val variables: List<BiVariableOutline>,
    val nodes: List<BiNodeOutline>,
    val copyLimit: Int? = null,
)
