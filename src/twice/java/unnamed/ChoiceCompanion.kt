/*
 * Returns the single shared ChoiceSerializer object for Choice values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Choice
import kotlinx.serialization.KSerializer

object ChoiceCompanion {
    fun serializer(): KSerializer<Choice> {
        return ChoiceSerializer
    }
}
