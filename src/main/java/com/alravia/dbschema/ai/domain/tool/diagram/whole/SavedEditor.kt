package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** A saved editor: its kind and name, and its text, if any. */
@AiToolModel
@Serializable
data class SavedEditor(val kind: SavedEditorKind, val name: String, @AiToolDescription("A SQL script's saved text") val text: String? = null)
