package com.alravia.dbschema.ai.domain.tool.diagram.callout

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable

/**
 * Request for a new callout. Every field may be omitted. Leaving out x and y leaves the placement
 * open.
 */
@Serializable
data class NewCallout(

    /** The callout's text. */
    val text: String? = null,

    /** Optionally attach the callout to an existing table. */
    val table: TablePath? = null,

    /** Optional explicit placement of the callout's top-left. */
    val x: Int? = null,
    val y: Int? = null,
)
