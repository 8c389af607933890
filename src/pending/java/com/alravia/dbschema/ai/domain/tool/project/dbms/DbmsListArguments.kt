package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import unnamed.AiToolModelMarkerNectar

/** Arguments for [dbms_list]. It takes none. */
@Serializable
@AiToolModelMarkerNectar
class DbmsListArguments
