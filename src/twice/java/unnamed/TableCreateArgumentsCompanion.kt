/*
 * Returns TableCreateArgumentsSerializer from serializer(); the public constructor ignores its
 * DefaultConstructorMarker argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class TableCreateArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<TableCreateArguments> = TableCreateArgumentsSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
