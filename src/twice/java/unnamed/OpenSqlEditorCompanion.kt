/*
 * Hands out OpenSqlEditorSerializer through serializer(); the constructor taking a marker only
 * forwards to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.OpenSqlEditor
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class OpenSqlEditorCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<OpenSqlEditor> = OpenSqlEditorSerializer
}
