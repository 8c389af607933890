/*
 * Cuts an imported DBF type name at " auto_increment", gives such columns the default identity
 * option, and passes the shortened name to the base importer.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Column

open class DbfDbms : Dbms {
    public constructor() : super("DBF")
    protected constructor(dbId: String) : super(dbId, "DBF")

    override fun setImportedColumnType(withoutInheritedAndRelations: Boolean, column: Column, importedTypeName: String?, size: Int, decimalDigits: Int, identityOptions: String?) {
        var identityTypeName = importedTypeName
        if ( identityTypeName != null) {
            val importedTypeNameLowerCase = identityTypeName.lowercase()
            val idx = importedTypeNameLowerCase.indexOf(" auto_increment")
            // The match must start after index 0, so a name that begins with the marker keeps it.
            // For example, "INT AUTO_INCREMENT" is found case-insensitively at 3 and cut to "INT".
            if (idx > 0) {
                identityTypeName = identityTypeName.substring( 0, idx)
                Dbms.forDbId(dbId)
                column.identity = Dbms.forDbId(dbId).columnIdentityOptions.defaultOption()
            }
        }
        super.setImportedColumnType(withoutInheritedAndRelations, column, identityTypeName, size, decimalDigits, identityOptions)
    }

    public companion object
}
