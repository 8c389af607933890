/*
 * Exposes CheckSpecSerializer as the CheckSpec serializer through an instance method.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import kotlinx.serialization.KSerializer

class CheckSpecCompanion {
    fun serializer(): KSerializer<CheckSpec> = CheckSpecSerializer
}
