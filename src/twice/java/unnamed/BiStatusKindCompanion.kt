/*
 * Returns BiStatusKind's serializer from its lazy holder, built on first access.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiStatusKind
import kotlinx.serialization.KSerializer

fun BiStatusKind.Companion.serializer(): KSerializer<BiStatusKind> =
   BiStatusKind.serializerLazy.value
