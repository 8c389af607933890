/*
 * Holder for AppExitResult whose only job is returning the shared AppExitResultSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Companion of [AppExitResult]; hands out its serializer.
 */
public class AppExitResultCompanion private constructor() {
    /**
     * The marker argument is unused; it only makes a distinct constructor signature.
     */
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<AppExitResult> = AppExitResultSerializer
}
