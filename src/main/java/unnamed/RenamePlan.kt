package unnamed

import com.alravia.dbschema.schema.Table

/** A planned rename, computed before any change so a swap stays consistent. */
internal class RenamePlan(val table: Table, val newName: String)
