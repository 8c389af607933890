/*
 * Exposes serializer(), which returns CompanionSerializer as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class DiagramCreateLineArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<*> = CompanionSerializer
}
