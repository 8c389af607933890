package com.alravia.dbschema.ai.mcp.puppet.screen.window

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The facts of an open file chooser: [kind] (open vs save), the dialog [title], the seed
 * [initialDirectory] and [initialFileName], the type [filters], and the [owner] window.
 * Optional properties ([initialDirectory], [initialFileName], [owner]) are nullable with a
 * `null` default; an absent value means the optional input was not given.
 *
 * @property kind Open versus save.
 * @property title The dialog title.
 * @property initialDirectory The seed directory, or null.
 * @property initialFileName The seed file name, or null.
 * @property filters The type filters.
 * @property owner The owning window, or null.
 */
@AiToolModel
@Serializable
data class ChooserInfo(
    val kind: ChooserKind,
    @AiToolDescription("The chooser's title, which says what the file is for")
    val title: String,
    @AiToolDescription("The directory the chooser would have opened in, as the application asked for it; absent when it left that to the platform")
    val initialDirectory: String? = null,
    @AiToolDescription("The file name the chooser would have proposed; absent when it proposed none")
    val initialFileName: String? = null,
    @AiToolDescription("The file-type entries the chooser offers, the first one selected; empty where it accepts every file, as a directory chooser does")
    val filters: List<ChooserFilter>,
    @AiToolDescription("The id of the window the chooser was opened from; absent when that window carries none")
    val owner: String? = null,
)
