/*
 * Hands out TextSerializer as the KSerializer for Text; the marker constructor ignores its
 * argument.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

class SerializerCompanion13 private constructor() {
  constructor(marker: DefaultConstructorMarker?) : this()

  fun serializer(): KSerializer<Text> = TextSerializer
}
