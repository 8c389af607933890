package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import kotlinx.serialization.Serializable

/** A saved editor: its kind and name, and its text, if any. */
@Serializable
data class SavedEditor(val kind: SavedEditorKind, val name: String, val text: String? = null)
