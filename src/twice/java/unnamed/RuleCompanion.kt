/*
 * Returns RuleSerializer as the kotlinx serialization KSerializer used for rules.
 */
package unnamed

import kotlinx.serialization.KSerializer

object RuleCompanion {

    fun serializer(): KSerializer<*> = RuleSerializer
}
