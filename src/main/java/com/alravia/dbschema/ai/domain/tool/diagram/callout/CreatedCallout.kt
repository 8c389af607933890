package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Callout as created. Unlike the other results, it carries no dataNotice. Null commentChanged
 * means the flag was not reported.
 */
@AiToolModel
@Serializable
data class CreatedCallout(

    /** The callout's text, as supplied. */
    val text: String,

    /** Where it was placed. */
    val x: Int,
    val y: Int,

    /** What the callout was attached to, or null if left unattached. */
    val attachedTo: String? = null,

    /** Whether a comment was changed while creating the callout. */
    @AiToolDescription("Whether the table's comment changed")
    val commentChanged: Boolean? = null,
)
