package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import kotlinx.serialization.Serializable

/**
 * Serializable result for a scene graph query; nodes is required, window and root may be null.
 */
@Serializable
data class UiGetSceneGraphResult(
    val window: String? = null,
    val root: String? = null,
    val nodes: List<SceneNode>,
)
