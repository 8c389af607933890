package com.alravia.dbschema.ai.domain.tool.diagram.callout

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Request for a new callout. Every field may be omitted. Leaving out x and y leaves the placement
 * open.
 */
@AiToolModel
@Serializable
data class NewCallout(

    /** The callout's text. */
    @AiToolDescription("Required without table; with table it replaces the comment, absent: shows the comment")
    val text: String? = null,

    /** Optionally attach the callout to an existing table. */
    @AiToolDescription("A table on the diagram to attach the callout to")
    val table: TablePath? = null,

    /** Optional explicit placement of the callout's top-left. */
    @AiToolDescription("x and y: relative to the diagram's top-left item")
    val x: Int? = null,
    val y: Int? = null,
)
