package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** Arguments for [dbms_list]. It takes none. */
@Serializable
@AiToolModel
class DbmsListArguments
