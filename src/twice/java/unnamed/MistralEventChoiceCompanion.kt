/*
 * Exposes serializer(), which returns MistralEventChoiceSerializer as the KSerializer for Choice.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Choice

public object MistralEventChoiceCompanion {
  public fun serializer(): KSerializer<Choice> = MistralEventChoiceSerializer
}
