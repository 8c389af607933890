package com.alravia.dbschema.ai.mcp.puppet.screen.window

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * What something is blocked on: a blocking [window] name, a blocked [entry] window, or an
 * open file [chooser]. All properties are optional and default to `null`.
 *
 * @property window The blocking window's name, or null.
 * @property entry The blocked entry window's identity, or null.
 * @property chooser The open file-chooser's facts, or null.
 */
@AiToolModel
@Serializable
data class BlockedOnInfo(
    @AiToolDescription("The window the call waits under, by its id, or its title in quotes where it has none; the action finishes when it closes. Absent if chooser is set")
    val window: String? = null,
    @AiToolDescription("That window in full, where windows.opened does not list it; absent otherwise")
    val entry: WindowInfo? = null,
    @AiToolDescription("The file or directory chooser the call waits on, which shows no window; answer it with ui_answer_file_chooser. Absent if window is set")
    val chooser: ChooserInfo? = null,
)
