package com.alravia.dbschema.ai.domain.tool.diagram.group

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable

/**
 * Color is optional; tables are addressed by schema plus name, since a table name alone can repeat
 * across schemas.
 */
@Serializable
data class NewGroup(
    val name: String,
    val tables: List<TablePath>,
    val color: String? = null,
)
