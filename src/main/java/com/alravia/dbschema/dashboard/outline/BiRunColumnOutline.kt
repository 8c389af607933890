package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable

/** One column of a result. */
@Serializable
data class BiRunColumnOutline(
    /** Column label. */
    val label: String,
    /** Column type. */
    val type: String,
)
