/*
 * Returns UiSelectItemResultSerializer, typed only as KSerializer<*>; the constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

class UiSelectItemResultCompanion private constructor() {
    fun serializer(): KSerializer<*> {
        return UiSelectItemResultSerializer
    }
}
