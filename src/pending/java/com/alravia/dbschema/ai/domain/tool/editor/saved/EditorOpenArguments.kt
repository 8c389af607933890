package com.alravia.dbschema.ai.domain.tool.editor.saved

import kotlinx.serialization.Serializable

/**
 * Names one saved editor by kind and name within a project's diagram.
 */
@Serializable
internal data class EditorOpenArguments(
    val projectId: String,
    val diagram: String,
    val kind: SavedEditorKind,
    val name: String,
)
