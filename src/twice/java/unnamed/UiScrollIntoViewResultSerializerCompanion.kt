/*
 * Returns UiScrollIntoViewResultSerializer from serializer(); the constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class UiScrollIntoViewResultSerializerCompanion private constructor() {
  public fun serializer(): KSerializer<*> = UiScrollIntoViewResultSerializer
}
