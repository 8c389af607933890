/*
 * Exposes ForeignKeySuggestResultSerializer through serializer(); the private constructor prevents
 * outside instantiation.
 */
package unnamed

import kotlinx.serialization.KSerializer

class ForeignKeySuggestResultCompanion private constructor() {
    fun serializer(): KSerializer<*> {
        return ForeignKeySuggestResultSerializer
    }
}
