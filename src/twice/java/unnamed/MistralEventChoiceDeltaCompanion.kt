/*
 * Exposes serializer(), which returns MistralEventChoiceDeltaSerializer as the KSerializer for
 * Delta.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Choice.Delta

public object MistralEventChoiceDeltaCompanion {
  public fun serializer(): KSerializer<Delta> = MistralEventChoiceDeltaSerializer
}
