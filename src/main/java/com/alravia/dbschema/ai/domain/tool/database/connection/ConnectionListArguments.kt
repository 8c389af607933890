package com.alravia.dbschema.ai.domain.tool.database.connection

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** Arguments for connection_list. It takes none. */
@AiToolModel
@Serializable
class ConnectionListArguments
