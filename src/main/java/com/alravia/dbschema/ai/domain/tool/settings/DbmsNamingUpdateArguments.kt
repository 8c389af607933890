package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * Nullable flags mean "leave unchanged"; omitted fields deserialize to null, so only supplied
 * settings are applied.
 */
@Serializable
data class DbmsNamingUpdateArguments(
    val dbms: String,
    val convertNames: Boolean? = null,
    val prefixTablesWithSchema: Boolean? = null
)
