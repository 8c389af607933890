/*
 * Exposes serializer(), which returns MistralEventSerializer as the KSerializer for MistralEvent.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent

public object MistralEventCompanion {
  public fun serializer(): KSerializer<MistralEvent> = MistralEventSerializer
}
