/*
 * Warns when an index repeats the table's active primary key or an earlier active non-primary
 * index. The comparison is left to IndexComparator2.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project

object DupIndexRule : CheckRule("dup-index", Index::class.java) {
    /**
     * Warning except for document databases.
     */
    override fun checkProject(project: Project): Severity? = if (TreeUnitHelper.isDocumentDatabase(project)) null else Severity.WARNING
    override fun checkUnit(unit: AbstractUnit): String? {
        val index = unit as? Index ?: return null
        // Primary keys themselves and indexes without columns are never reported.
        if (index.type == IndexType.PRIMARY_KEY || index.columns_2.isEmpty()) return null
        val entity = index.entity
        // The primary key is checked first, so an index equal to it gets the primary-key message
        // even when an earlier index also matches.
        entity.indexes.firstOrNull { it.type == IndexType.PRIMARY_KEY && TableUnits.isActive(it) }?.let { pk ->
            if (IndexComparator2.isSameIndex(index, pk))
                return ModelCheckLoader.formatMessage("$messageKey.primaryKeyMessage.text", index.name, pk.name)
        }
        // Only earlier indexes are compared, so the later index of a duplicate pair is the one
        // flagged.
        entity.indexes.takeWhile { it !== index }.filter {
            it.type != IndexType.PRIMARY_KEY && TableUnits.isActive(it)
        }.forEach { ref ->
            if (IndexComparator2.isSameIndex(index, ref))
                return ModelCheckLoader.formatMessage("$messageKey.message.text", index.name, ref.name)
        }
        return null
    }
}
