package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable

/**
 * All fields are required when decoding, and exactly one root node is held here.
 */
@Serializable
data class BiDashboardOutline(
    val id: String,
    val name: String,
    val variables: List<BiVariableOutline>,
    val sources: List<BiSourceOutline>,
    val root: BiNodeOutline,
)
