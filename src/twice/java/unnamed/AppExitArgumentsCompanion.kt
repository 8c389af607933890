/*
 * Holder for AppExitArguments that only returns the shared AppExitArgumentsSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of [AppExitArguments]; hands out its serializer.
 */
public class AppExitArgumentsCompanion private constructor() {
    /**
     * The marker is ignored; it just gives a second constructor signature.
     */
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<AppExitArguments> = AppExitArgumentsSerializer
}
