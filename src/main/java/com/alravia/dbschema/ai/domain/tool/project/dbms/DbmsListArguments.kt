package com.alravia.dbschema.ai.domain.tool.project.dbms

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** Arguments for [dbms_list]. It takes none. */
@Serializable
@AiToolModel
class DbmsListArguments
