/*
 * Four constants serialized by name; a rename breaks values already sent or stored.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class DatabaseSynchronizeEnding {

    NO_DIFFERENCES,

    CANCELLED,

    CLOSED,

    STILL_OPEN
}
