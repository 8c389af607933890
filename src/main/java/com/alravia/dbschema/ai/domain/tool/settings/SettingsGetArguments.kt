/*
 * Arguments for reading settings. dbms is optional and defaults to null, so an empty JSON object
 * decodes to a valid instance with no DBMS given.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SettingsGetArguments(
    @AiToolDescription("A DBMS id from dbms_list; adds that DBMS's naming settings")
    val dbms: String? = null
)
