/*
 * Arguments for opening a saved editor, naming the project, the diagram, and the editor's kind and
 * name.
 */
package com.alravia.dbschema.ai.domain.tool.editor.saved

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * kind and name together pick the saved editor within the diagram, and no field has a default, so
 * all four must be given.
 */
@AiToolModel
@Serializable
internal data class EditorOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val kind: SavedEditorKind,
    val name: String,
)
