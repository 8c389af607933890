/*
 * Four constants encoded by name: reordering keeps the wire form, renaming changes it.
 */
package com.alravia.dbschema.ai.domain.tool.database.connection

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class WireEnvironment {

    PRODUCTION,

    DEVELOPMENT,

    TEST,

    NORMAL
}
