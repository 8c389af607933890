/*
 * Hands out SettingsGetResultSerializer as the KSerializer for SettingsGetResult; the private
 * constructor blocks outside instantiation.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetResult
import kotlinx.serialization.KSerializer

class SettingsGetResultCompanion private constructor() {
  fun serializer(): KSerializer<SettingsGetResult> {
    return SettingsGetResultSerializer as KSerializer<SettingsGetResult>
  }
}
