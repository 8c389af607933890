package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Declared with a star type, so callers receive KSerializer<*> and must cast to use it typed.
 */
public class UiFillFormResultCompanion private constructor() {
  public fun serializer(): KSerializer<*> =
      UiFillFormResultSerializer

  // Lets the owning class create the companion despite the private constructor
  public constructor(marker: DefaultConstructorMarker?) : this()
}
