/*
 * Exposes serializer(), which returns MistralEventUsageSerializer as the KSerializer for Usage.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage

public object MistralEventUsageCompanion {
  public fun serializer(): KSerializer<Usage> = MistralEventUsageSerializer
}
