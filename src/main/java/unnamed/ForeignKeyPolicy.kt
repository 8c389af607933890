package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project

/**
 * Whether new foreign keys of the project are created as real constraints: the project's DBMS
 * must be able to create them, and must not be set to create new foreign keys as virtual.
 */
fun shouldCreateForeignKeys(unit: Project) =
   !TreeUnitHelper.isLogical(unit) &&
      Dbms.byId(unit.dbId).run { (fkCreate.isDefined() || fkCreateInline.isDefined()) && !createNewForeignKeysAsVirtual.isEnabled() }
