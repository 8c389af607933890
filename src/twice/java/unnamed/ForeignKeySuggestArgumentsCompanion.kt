/*
 * Exposes ForeignKeySuggestVirtualArgumentsSerializer through serializer(); the private
 * constructor prevents outside instantiation.
 */
package unnamed

import kotlinx.serialization.KSerializer

class ForeignKeySuggestArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<*> {
        return ForeignKeySuggestVirtualArgumentsSerializer
    }
}
