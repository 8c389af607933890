package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult
import kotlinx.serialization.KSerializer

// Hands out the serializer of AskUserResult
public object AskUserResultCompanion {
  /**
   * Always the same stateless serializer instance.
   */
  public fun serializer(): KSerializer<AskUserResult> = AskUserResultSerializer
}
