/*
 * Gives access to the SqlExecuteArguments serializer; the public constructor takes a marker
 * argument and does not use it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.write.SqlExecuteArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class Companion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<SqlExecuteArguments> = SqlExecuteArgumentsSerializer
}
