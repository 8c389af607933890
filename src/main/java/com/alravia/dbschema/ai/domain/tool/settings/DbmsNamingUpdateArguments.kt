/*
 * Arguments for updating a DBMS's naming settings, decoded with kotlinx.serialization. dbms has no
 * default and must be present, while each Boolean may be left out and then decodes to null.
 */
package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DbmsNamingUpdateArguments(
    @AiToolDescription("A DBMS id from dbms_list")
    val dbms: String,
    @AiToolDescription("Whether new names change letter case")
    val convertNames: Boolean? = null,
    @AiToolDescription("Whether generated SQL prefixes tables with the schema")
    val prefixTablesWithSchema: Boolean? = null
)
