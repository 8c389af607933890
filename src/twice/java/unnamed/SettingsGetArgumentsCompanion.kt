/*
 * Companion whose `serializer()` returns the SettingsGetArgumentsSerializer object; the marker
 * constructor discards its argument and calls the private constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class SettingsGetArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<SettingsGetArguments> = SettingsGetArgumentsSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
