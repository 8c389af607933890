/*
 * Two-value serializable enum encoded by name; renaming a constant breaks payloads.
 */
package com.alravia.dbschema.ai.domain.target.list

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class Detail {

    SUMMARY,

    FULL
}
