/*
 * A function object that resolves a field name by passing each call to the given BiChart's
 * resolveField.
 */
package unnamed

internal class ResolveFieldReference(private val receiver: BiChart) : (String) -> String {
        override fun invoke(p1: String) = receiver.resolveField(p1)
    }
