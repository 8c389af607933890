/*
 * Reports which wait condition held and how many milliseconds the wait took.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only seen has a default (null), so every result must set matched and waitedMs.
 */
@AiToolModel
@Serializable
data class WaitForResult(
    @AiToolDescription("The condition that held, named after its argument")
    val matched: WaitCondition,
    val waitedMs: Long,
    @AiToolDescription("What an ambiguous selector matched; absent otherwise")
    val seen: String? = null
)
