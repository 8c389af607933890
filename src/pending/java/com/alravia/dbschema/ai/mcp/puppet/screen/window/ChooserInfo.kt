package com.alravia.dbschema.ai.mcp.puppet.screen.window

import kotlinx.serialization.Serializable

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
@Serializable
data class ChooserInfo(
    val kind: ChooserKind,
    val title: String,
    val initialDirectory: String? = null,
    val initialFileName: String? = null,
    val filters: List<ChooserFilter>,
    val owner: String? = null,
)
