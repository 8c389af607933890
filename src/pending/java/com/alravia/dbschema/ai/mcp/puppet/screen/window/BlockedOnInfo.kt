package com.alravia.dbschema.ai.mcp.puppet.screen.window

import kotlinx.serialization.Serializable

/**
 * What something is blocked on: a blocking [window] name, a blocked [entry] window, or an
 * open file [chooser]. All properties are optional and default to `null`.
 *
 * @property window The blocking window's name, or null.
 * @property entry The blocked entry window's identity, or null.
 * @property chooser The open file-chooser's facts, or null.
 */
@Serializable
data class BlockedOnInfo(
    val window: String? = null,
    val entry: WindowInfo? = null,
    val chooser: ChooserInfo? = null,
)
