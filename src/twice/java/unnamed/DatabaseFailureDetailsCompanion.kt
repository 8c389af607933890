/*
 * Gives the DatabaseFailureDetails serializer; the marker constructor only delegates to the
 * private one.
 */
package unnamed

import com.alravia.dbschema.ai.tool.call.dispatch.DatabaseFailureDetails
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DatabaseFailureDetailsCompanion private constructor() {

    fun serializer(): KSerializer<DatabaseFailureDetails> = DatabaseFailureDetailsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
