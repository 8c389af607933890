package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Serialized window snapshot; window, owner and message default to null, so JSON may omit them.
 */
@Serializable
data class WindowInfo(
    val window: String? = null,
    val title: String,
    val modality: WindowModality,
    val focused: Boolean,
    val showing: Boolean,
    val bounds: ScreenBounds,
    val owner: String? = null,
    val kind: WindowKind,
    val message: String? = null
)
