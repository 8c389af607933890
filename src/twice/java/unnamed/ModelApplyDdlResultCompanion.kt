/*
 * Companion-style holder that hands out ModelApplyDdlResultSerializer through serializer(); the
 * public constructor ignores its marker and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ModelApplyDdlResultCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<ModelApplyDdlResult> = ModelApplyDdlResultSerializer
}
