package unnamed

import java.util.Collections
import java.util.IdentityHashMap

/**
 * Identity collection factories. [SceneFinder.find] marks matches by identity
 * (`===`) so that each element is reported once.
 */
object IdentitySets {
    /** A new identity-based set backed by [IdentityHashMap]. */
    fun identitySet(): MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
}
