/*
 * Holder for AppGetStateArguments; it only returns the shared AppGetStateArgumentsSerializer
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of [AppGetStateArguments]; hands out its serializer.
 */
public class AppGetStateArgumentsCompanion private constructor() {
    /**
     * The marker value is ignored; the parameter only distinguishes this constructor.
     */
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<AppGetStateArguments> = AppGetStateArgumentsSerializer
}
