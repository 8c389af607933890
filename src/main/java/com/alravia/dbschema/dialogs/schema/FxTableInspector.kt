package com.alravia.dbschema.dialogs.schema

import unnamed.Localizer2
import unnamed.WorkspaceProvider

/** The table editor as its tabs see it (OptionsTab): the window it works in, the database kind of its table, its texts. */
interface FxTableInspector : WorkspaceProvider {
    val dbId: String?

    fun getRx(): Localizer2
}
