/*
 * Carries one foreign key edit from buildUpdate to apply and createRevert: the resolved key, its
 * request item and the converted values, where null means unchanged.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateItem
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyAction

internal class PendingForeignKeyUpdate(
    val foreignKey: ForeignKey,
    val item: ForeignKeyUpdateItem,
    val deleteAction: ForeignKeyAction?,
    val updateAction: ForeignKeyAction?,
    val commentTags: HashMap<String, String>?,
    val logicalChange: ForeignKeyRelation?,
)
