/*
 * Applies a super table and discriminator to a table, marks its virtual super-table foreign keys
 * for deletion when the super table is a different object, then refreshes the project.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Relation.VirtualType
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

internal class SuperTableLink(val superTable: Table?, val superTableDiscriminator: String?) {
    
    fun linkSuperTable( table: Table, project: Project ) {
        // Matches are collected before setSuperTable, because the identity check needs the
        // previous super table.
        var toRemove = listOf<ForeignKey>()
        // Virtual super-table relations are only dropped when the super table changes
        if ( superTable !== table.getSuperTable() ) {
            toRemove = table.getForeignKeys().filter { it.isVirtual() && it.getVirtualType() == VirtualType.SuperTable }
        }

        table.setSuperTable( superTable )
        table.setSuperTableDiscriminator( superTableDiscriminator )
        
        toRemove.forEach {
            it.markForDeletion()
        }
        project.refresh();

    }
}
