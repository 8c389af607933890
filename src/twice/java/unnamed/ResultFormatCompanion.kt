/*
 * Exposes ResultFormat's serializer through serializer(), taking the value of
 * ResultFormat.serializerLazy() and returning it as an untyped KSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.ResultFormat
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ResultFormatCompanion private constructor() {
    private fun `getSerializer`(): KSerializer<*> = ResultFormat.serializerLazy().value as KSerializer<*>

    public fun serializer(): KSerializer<*> = `getSerializer`()

    constructor(marker: DefaultConstructorMarker?) : this()
}
