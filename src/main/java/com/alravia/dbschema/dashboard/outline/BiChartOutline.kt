package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless columns is present; an empty list is accepted, and a missing type becomes
 * null.
 */
@Serializable
data class BiChartOutline(
    val type: String? = null,
    val columns: List<BiChartColumnOutline>,
)
