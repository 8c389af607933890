/*
 * Exposes TableSpecSerializer through serializer(). The public constructor ignores its marker and
 * delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableSpec
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class TableSpecCompanion private constructor() {
	constructor(marker: DefaultConstructorMarker?) : this()

	fun serializer(): KSerializer<TableSpec> = TableSpecSerializer
}
