package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * The note defaults, so callers set only which dialog opened.
 */
@Serializable
data class DialogOpenedResult(
    val opened: String,
    val note: String = "The user works in the dialog; you learn nothing of what the user does there.",
)
